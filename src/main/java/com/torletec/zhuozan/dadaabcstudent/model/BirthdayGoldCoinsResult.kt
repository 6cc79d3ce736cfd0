package com.torletec.zhuozan.dadaabcstudent.model

/**
 * Answer of the birthday gold-coin claim.
 */
data class BirthdayGoldCoinsResult(
        var receiveResult: Boolean = false,
        var goldCoinsNum: Int = 0
)
