package com.torletec.zhuozan.push

/**
 * The token a vendor channel gave this device, to be reported to the app's server.
 */
data class ReportConfig(val pushType: PushType, val token: String)
