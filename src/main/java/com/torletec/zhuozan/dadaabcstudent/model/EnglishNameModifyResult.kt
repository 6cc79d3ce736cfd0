package com.torletec.zhuozan.dadaabcstudent.model

/**
 * Answer of an English-name change.
 */
data class EnglishNameModifyResult(
        var englishName: String? = null,
        var obtainedGoldCoins: Int = 0
)
