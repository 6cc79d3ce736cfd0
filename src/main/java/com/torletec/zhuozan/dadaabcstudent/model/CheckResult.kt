package com.torletec.zhuozan.dadaabcstudent.model

/**
 * Answer of the password-reset code check: the reset token.
 */
data class CheckResult(
        var token: String? = null
)
