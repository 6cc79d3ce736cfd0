package com.torletec.zhuozan.dadaabcstudent.model

/**
 * An image captcha: base64 picture and its token.
 */
data class ImageVerify(
        var image: String? = null,
        var captchaToken: String? = null
)
