/*
 * Single-method callback that reports a page change as an Int page value.
 */
package com.torletec.zhuozan.dadaabcstudent.common.widget.guide.listener

interface OnPageChangedListener {
    fun onPageChanged(page: Int)
}
