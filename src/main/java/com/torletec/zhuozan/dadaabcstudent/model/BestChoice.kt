package com.torletec.zhuozan.dadaabcstudent.model

/**
 * The talent-show home: official picks and the students' choice grid.
 */
data class BestChoice(
        var hot: HotMoments? = null,
        var studentChoose: StudentChoose? = null,
        var isGetNewLike: Boolean = false,
        var newLikes: Int = 0
)
