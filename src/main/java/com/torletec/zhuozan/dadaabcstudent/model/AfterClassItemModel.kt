package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A homework sentence from the server.
 */
data class AfterClassItemModel(
        var id: Int = 0,
        var soundMp3Url: String? = null,
        var soundEnTxt: String? = null,
        var soundCnTxt: String? = null,
        var maxScore: Int = 0,
        var currentScore: Int = 0,
        var recordNum: Int = 0
)
