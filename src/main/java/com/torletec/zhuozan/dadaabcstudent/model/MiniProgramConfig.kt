package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A WeChat mini program to open.
 */
data class MiniProgramConfig(
        var miniAppID: String? = null,
        var miniAppPath: String? = null,
        var miniAppType: Int = 0
)
