package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A counsellor or class assistant and how to reach them.
 */
data class CounselorOrAssistantInfo(
        var title: String? = null,
        var avatar: String = "",
        var name: String? = null,
        var nameEn: String? = null,
        var wechat: String = "",
        var mobile: String = ""
)
