package com.torletec.zhuozan.dadaabcstudent.model

/**
 * The student's last practice in the ranking.
 */
data class LastPracticeInfo(
        var coursewareName: String? = null,
        var coursewareIdEncrypt: String? = null,
        var bookIdEncrypt: String? = null
)
