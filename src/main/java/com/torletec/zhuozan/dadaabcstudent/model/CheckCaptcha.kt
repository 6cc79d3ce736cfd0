package com.torletec.zhuozan.dadaabcstudent.model

/**
 * Answer of the image-captcha check.
 */
data class CheckCaptcha(
        var result: Boolean = false,
        var captchaToken: String? = null
)
