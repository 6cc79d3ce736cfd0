/*
 * A course package row that also serves the IThematicLesson view of its id and collected flag, so
 * a collect toggle writes straight into collected.
 */
package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A thematic course package.
 */
data class ThematicLesson(
        var courseCategoryId: Int = 0,
        var pic: String? = null,
        var nameCn: String? = null,
        var nameEn: String? = null,
        var startLevel: Int = 0,
        var endLevel: Int = 0,
        var courseCount: Int = 0,
        var finishCourseCount: Int = 0,
        var introduction: String? = null,
        var type: Int = 0,
        var collected: Boolean = false
) : IThematicLesson {
    override fun courseCategoryId(): Int = courseCategoryId

    override fun isCollection(): Boolean = collected

    override fun setCollection(collection: Boolean) {
        collected = collection
    }

    fun hasFinishedLesson(): Boolean = finishCourseCount > 0
    
    /**
     * Needs at least one course and a finished count that reaches it: 5 of 5 gives true, 0 courses
     * gives false.
     */
    fun allCourseFinished(): Boolean = courseCount in 1..finishCourseCount
}
