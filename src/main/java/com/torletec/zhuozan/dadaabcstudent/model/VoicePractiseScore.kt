package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A practice score kept offline until synced.
 */
data class VoicePractiseScore(
        var id: Int = 0,
        var currentScore: Int = 0,
        var scoreEncrypt: String? = null,
        var fluency: Int = 0,
        var integrity: Int = 0,
        var speed: Int = 0,
        var isChineseEnglishModel: Int = 0
)
