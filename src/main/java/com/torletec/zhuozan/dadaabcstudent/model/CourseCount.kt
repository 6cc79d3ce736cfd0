package com.torletec.zhuozan.dadaabcstudent.model

/**
 * Lesson counts shown on the profile tab.
 */
data class CourseCount(
        var reminder: String? = null,
        var remainCount: Int = 0,
        var finishedCount: Int = 0
)
