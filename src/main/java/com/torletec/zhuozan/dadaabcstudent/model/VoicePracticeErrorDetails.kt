package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A reason for reporting a wrong score.
 */
data class VoicePracticeErrorDetails(
        var id: Int = 0,
        var reasonContent: String? = null
)
