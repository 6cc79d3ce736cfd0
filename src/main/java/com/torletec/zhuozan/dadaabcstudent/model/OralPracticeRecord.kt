/*
 * Declares two record type codes and a mutable data holder whose fields all default to null or
 * zero, so it can be built without arguments.
 */
package com.torletec.zhuozan.dadaabcstudent.model

const val ORAL_RECORD_TYPE_DATE = 0
const val ORAL_RECORD_TYPE_RECORD = 1

/**
 * A practised course: sentences said, progress and average score.
 */
data class OralPracticeRecord(
        var courseIdEncrypt: String? = null,
        var bookIdEncrypt: String? = null,
        var courseName: String? = null,
        var bookName: String? = null,
        var courseImg: String? = null,
        var saySoundNum: Int = 0,
        var sayNum: Int = 0,
        var completedNum: Int = 0,
        var total: Int = 0,
        var avgScore: Int = 0
)
