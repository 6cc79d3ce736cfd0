package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A picture-book topic.
 */
data class Topic(
        var id: Int = 0,
        var topicName: String? = null,
        var coverUrl: String = ""
)
