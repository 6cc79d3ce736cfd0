package com.torletec.zhuozan.dadaabcstudent.model

/**
 * Picture-book topics and banners of the picture-book home.
 */
data class AudioBookTopic(
        var banners: List<Advertisement> = emptyList(),
        var list: List<Topic> = emptyList()
)
