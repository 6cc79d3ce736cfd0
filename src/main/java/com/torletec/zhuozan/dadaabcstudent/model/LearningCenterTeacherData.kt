package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A teacher and the lessons booked with them.
 */
data class LearningCenterTeacherData(
        var teacherName: String? = null,
        var teacherLogo: String? = null,
        var classSchedule: String? = null
)
