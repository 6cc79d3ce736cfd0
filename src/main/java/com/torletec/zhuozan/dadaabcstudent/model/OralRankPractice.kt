package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A ranking row.
 */
data class OralRankPractice(
        var ranking: Int = 0,
        var nickName: String? = null,
        var avatarUrl: String? = null,
        var averageScore: Int = 0,
        var practiceNum: Int = 0,
        var isOneself: Boolean = false
)
