/*
 * Holds one row of the record list, either a date or a record.
 */
package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A row of the record list: a date (type 0) or a record (type 1).
 */
data class OralPracticeRecordShow(
        var type: Int = ORAL_RECORD_TYPE_RECORD,
        var date: String? = null,
        var record: OralPracticeRecord = OralPracticeRecord(),
        var isHeader: Boolean = false,
        var isFooter: Boolean = false
) {
    /**
     * Reads isHeader on every access, since it has no backing field.
     */
    val isStart: Boolean
        get() = isHeader
    
    val isEnd: Boolean
        get() = isFooter
}
