package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A new session token after a password change.
 */
data class AccountToken(
        var token: String? = null
)
