/*
 * One model serves all three row kinds, so most fields are nullable and each type fills only some
 * of them.
 */
package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A row of the small-class timetable: 0 date header, 1 lesson, 2 bind tip.
 */
data class SquadLesson(
        var type: Int = 1,
        var bind: SquadClassBind? = null,
        var showDateTitle: Boolean = false,
        var startTime: Long? = null,
        var classStatus: Int? = 0,
        var classStatusName: String? = null,
        var teacherAvatar: String? = null,
        var teacherName: String? = null,
        var courseWareName: String? = null,
        var classTypeName: String? = null,
        var deductClassHour: Int? = null,
        var deductClassMsg: String? = null,
        var badges: List<Badge>? = null,
        var classroomUrl: String? = null,
        var classDetailUrl: String? = null,
        var enterClassRoom: Int = 0
) {
    /**
     * Read-only alias of bind.
     */
    val bindTip: SquadClassBind?
        get() = bind
    
    /**
     * Only the value 1 allows entering; the default 0 does not.
     */
    fun canEnterClassRoom(): Boolean = enterClassRoom == 1
    
    /** Missed or cancelled lessons (status 3 and up) show no classroom button. */
    fun cancelStatus(): Boolean = (classStatus ?: 0) >= 3
    
    /**
     * Gives an empty string when there is no message, so text can be set without a null check.
     */
    fun notNullDeductClassMsg(): String = deductClassMsg ?: ""
}
