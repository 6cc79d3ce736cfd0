package com.torletec.zhuozan.dadaabcstudent.model

/**
 * The student accounts of one parent.
 */
data class AccountSwitch(
        var data: List<Account> = emptyList()
)
