package com.torletec.zhuozan.dadaabcstudent.model

/**
 * The last oral practice, to resume.
 */
data class PracticeInfo(
        var coursewareName: String? = null,
        var coverUrl: String? = null,
        var completedNum: Int = 0,
        var totalNum: Int = 0,
        var coursewareIdEncrypt: String? = null,
        var bookIdEncrypt: String? = null
)
