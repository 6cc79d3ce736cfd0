package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A chapter: pasOrAppo 0 open, 1 booked, 2 passed.
 */
data class CourseItem(
        var cid: Int = 0,
        var cPart: String? = null,
        var pasOrAppo: Int = 0
)
