/*
 * Builds event-parameter maps for the practice detail menu. Each map holds the courseware name,
 * courseware id and textbook id, plus an empty click value.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.aop

object OralPracticeDetailMenuAopData {

    fun createOralPracticeMenuCommonAopData(courseName: String?, courseId: String?, bookId: String?): Map<String, String?> {
        return mapOf(
                "click" to "",
                "courseware_name" to courseName,
                "courseware_id" to courseId,
                "textbook_id" to bookId
        )
    }

    /**
     * Uses the same keys as the common map and adds type. Every argument here must be non-null,
     * unlike the common variant, whose values may be null.
     */
    fun createOralPracticeMenuFeedbackDetailAopData(courseName: String, courseId: String, bookId: String, type: String):Map<String, String> {
        return mapOf(
                "click" to "",
                "courseware_name" to courseName,
                "courseware_id" to courseId,
                "textbook_id" to bookId,
                "type" to type
        )
    }

}
