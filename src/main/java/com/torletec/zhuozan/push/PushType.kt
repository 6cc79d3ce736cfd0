/*
 * Lowercase names, used as they stand in ReportConfig to tag a token's channel.
 */
package com.torletec.zhuozan.push

/**
 * The vendor push channels.
 */
enum class PushType {
    baidu, mi, fcm, oppo, vivo, huawei
}
