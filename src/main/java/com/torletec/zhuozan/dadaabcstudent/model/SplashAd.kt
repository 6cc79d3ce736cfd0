package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A splash advert shown between startTime and endTime (seconds).
 */
data class SplashAd(
        var id: Int = 0,
        var imageUrl: String = "",
        var startTime: Long = 0,
        var endTime: Long = 0,
        var eventType: Int = 0,
        var navigationUrl: String? = null
)
