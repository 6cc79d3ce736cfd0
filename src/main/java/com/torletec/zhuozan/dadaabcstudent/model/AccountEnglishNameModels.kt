package com.torletec.zhuozan.dadaabcstudent.model

/**
 * Recommended English names.
 */
data class AccountEnglishNameModels(
        var list: List<String> = emptyList()
)
