package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A DaDa show on the home tab (time in s).
 */
data class DadaShowItem(
        var id: Int = 0,
        var picUrl: String = "",
        var logoUrl: String? = null,
        var teacherName: String? = null,
        var courseName: String? = null,
        var remindNumber: Int = 0,
        var time: Long = 0,
        var jumpUrl: String? = null
)
