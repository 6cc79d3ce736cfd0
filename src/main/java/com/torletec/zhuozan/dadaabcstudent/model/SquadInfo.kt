package com.torletec.zhuozan.dadaabcstudent.model

/**
 * Cover and lessons of the small class.
 */
data class SquadInfo(
        var coverUrl: String? = null,
        var subjectList: List<Subject>? = null
)
