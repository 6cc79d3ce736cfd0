package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A dubbing in the community.
 */
data class DubbingCircleContent(
        var dubId: Int = 0,
        var studentId: Int = 0,
        var studentLogo: String = "",
        var studentShowName: String? = null,
        var courseCover: String = "",
        var courseShowName: String = "",
        var createTime: Long = 0,
        var readerNum: Int = 0,
        var likes: Int = 0,
        var isLiked: Boolean = false
)
