package com.torletec.zhuozan.dadaabcstudent.model

/**
 * Row kinds for the oral practice list: 0 is a date header, 1 a record entry.
 */
const val ORAL_RECORD_TYPE_DATE = 0
const val ORAL_RECORD_TYPE_RECORD = 1
