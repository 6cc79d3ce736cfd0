package com.torletec.zhuozan.dadaabcstudent.model

/**
 * The service tab: counsellor/assistant cards and service badges.
 */
data class ServiceFoundation(
        var counselor: CounselorOrAssistantInfo? = null,
        var assistant: CounselorOrAssistantInfo? = null,
        var navList: List<NavInfo> = emptyList()
)
