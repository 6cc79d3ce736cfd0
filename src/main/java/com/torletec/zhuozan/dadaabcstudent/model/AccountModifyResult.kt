package com.torletec.zhuozan.dadaabcstudent.model

/**
 * Answer of changeStuInfo: the new value and any gold coins earned.
 */
data class AccountModifyResult(
        var value: String? = null,
        var url: String? = null,
        var obtainedGoldCoins: Int = 0
)
