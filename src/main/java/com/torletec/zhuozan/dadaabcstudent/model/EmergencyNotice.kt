package com.torletec.zhuozan.dadaabcstudent.model

/**
 * An urgent notice, counted down to expireTime (s).
 */
data class EmergencyNotice(
        var icon: String = "",
        var type: Int = 0,
        var text: String? = null,
        var expireTime: Long? = null,
        var jumpUrl: String? = null
)
