/*
 * Three levels, declared from the widest list to the narrowest.
 */
package com.torletec.zhuozan.dadaabcstudent.router

/**
 * Level of the oral practice list: all textbooks, the courses of a textbook, the units of a course.
 */
enum class OralPracticeListType {
    TEACHING_MATERIAL,
    COURSE,
    UNIT
}
