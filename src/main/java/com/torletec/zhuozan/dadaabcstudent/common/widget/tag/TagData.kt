package com.torletec.zhuozan.dadaabcstudent.common.widget.tag

/**
 * One tag's value with its checkable and checked state.
 */
data class TagData<T>(val data: T, var checkable: Boolean, var checked: Boolean)
