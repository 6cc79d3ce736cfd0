package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A DaDa TV programme (time in s).
 */
data class DadaTvItem(
        var id: Int = 0,
        var picUrl: String = "",
        var logoUrl: String = "",
        var teacherName: String? = null,
        var courseName: String? = null,
        var courseLevelName: String? = null,
        var remindNumber: Int = 0,
        var remindMsg: String? = null,
        var time: Long = 0,
        var timeMsg: String? = null,
        var isLiveing: Boolean = false,
        var isEnlighten: Boolean = false,
        var isPrimary: Boolean = false,
        var isMedium: Boolean = false,
        var isFree: Boolean = false,
        var jumpUrl: String? = null
)
