package com.torletec.zhuozan.share

/**
 * Gets the platform id (1 WeChat, 2 Moments, 3 Weibo, 4 QQ, 5 QZone) the user picked.
 */
typealias PlatformSelectCallback = (Int) -> Unit
