/*
 * Picks the engine singleton for a push provider type. PushType values without a branch here fall
 * back to the Baidu engine, the same as PushType.baidu, so callers always get an IPushEngine.
 */
package com.torletec.zhuozan.push

import com.torletec.zhuozan.push.fcm.FcmPushEngine
import com.torletec.zhuozan.push.huawei.HuaweiPushEngine
import com.torletec.zhuozan.push.oppo.OppoPushEngine
import com.torletec.zhuozan.push.vivo.VivoPushEngine
import com.torletec.zhuozan.push.xiaomi.XiaomiPushEngine
import com.torletec.zhuozan.push.baidu.BaiduPushEngine

object PushEngineFactory {

    fun buildEngine(pushType: PushType): IPushEngine {
        return when (pushType) {
            PushType.baidu -> BaiduPushEngine
            PushType.mi -> XiaomiPushEngine
            PushType.fcm -> FcmPushEngine
            PushType.oppo -> OppoPushEngine
            PushType.vivo -> VivoPushEngine
            PushType.huawei -> HuaweiPushEngine
            else -> BaiduPushEngine
        }
    }
}
