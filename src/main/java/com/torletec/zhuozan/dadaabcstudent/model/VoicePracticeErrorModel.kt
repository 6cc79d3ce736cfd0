package com.torletec.zhuozan.dadaabcstudent.model

/**
 * Reasons a student can give when reporting a wrong score.
 */
data class VoicePracticeErrorModel(
        var list: List<VoicePracticeErrorDetails> = emptyList()
)
