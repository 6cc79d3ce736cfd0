package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A page of thematic course packages.
 */
data class ThematicCategory(
        var courseCategories: List<ThematicLesson>? = null,
        var total: Int = 0
)
