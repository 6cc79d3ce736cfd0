package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A week's learning result and the teacher's comment.
 */
data class WeekAchievementDetailModel(
        var achievementId: Int = 0,
        var achievementStatus: Int = 0,
        var achievementTeacherComment: String? = null,
        var achievementVideoUrl: String? = null,
        var bookName: String? = null,
        var bookTypeName: String? = null,
        var studentName: String? = null,
        var teacherLogo: String? = null,
        var teacherName: String? = null,
        var unitName: String? = null,
        var weekName: String? = null
)
