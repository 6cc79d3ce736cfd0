package com.torletec.zhuozan.dadaabcstudent.model

/**
 * The course report reached after a sentence.
 */
data class VoicePractiseReport(
        var finish: Int = 0,
        var total: Int = 0,
        var reportUrl: String? = null,
        var score: Int = 0
)
