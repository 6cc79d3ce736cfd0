package com.torletec.zhuozan.dadaabcstudent.model

/**
 * The "my teacher" block.
 */
data class LearningCenterTeacher(
        var title: String? = null,
        var data: List<LearningCenterTeacherData>? = null,
        var inviting: LearningCenterInviting? = null
)
