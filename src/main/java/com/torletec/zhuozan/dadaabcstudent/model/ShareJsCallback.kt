package com.torletec.zhuozan.dadaabcstudent.model

/**
 * The page function to call back with a share result.
 */
data class ShareJsCallback(
        var callbackName: String = "",
        var callbackInfo: String? = null
)
