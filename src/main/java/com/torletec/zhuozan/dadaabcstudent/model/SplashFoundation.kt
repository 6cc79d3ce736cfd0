package com.torletec.zhuozan.dadaabcstudent.model

/**
 * Splash adverts.
 */
data class SplashFoundation(
        var adList: List<SplashAd> = emptyList()
)
