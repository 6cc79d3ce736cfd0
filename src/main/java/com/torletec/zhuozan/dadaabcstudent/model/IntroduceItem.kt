package com.torletec.zhuozan.dadaabcstudent.model

/**
 * An introduction video.
 */
data class IntroduceItem(
        var picUrl: String = "",
        var title: String? = null,
        var desc: String? = null,
        var videoUrl: String? = null
)
