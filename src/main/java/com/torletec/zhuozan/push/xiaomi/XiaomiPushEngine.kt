/*
 * Asks getConfig for this channel's entry in the configured list. When it finds one, it registers
 * with MiPushClient using that entry's appId and appKey, and reports each regId as a ReportConfig
 * of type mi.
 */
package com.torletec.zhuozan.push.xiaomi

import com.torletec.zhuozan.push.BasePushEngine
import com.torletec.zhuozan.push.KeyPushConfig
import com.torletec.zhuozan.push.IPushConfig
import com.torletec.zhuozan.push.IPushEngine
import com.torletec.zhuozan.push.PushCallbackImpl
import com.torletec.zhuozan.push.PushType
import com.torletec.zhuozan.push.ReportConfig
import com.xiaomi.mipush.sdk.MiPushClient

/**
 * The Xiaomi push channel: registers with the vendor's SDK, whose token is reported through
 * PushCallbackImpl.onBind.
 */
object XiaomiPushEngine : BasePushEngine<KeyPushConfig>(), IPushEngine {

    /**
     * Replaced on every setConfigs call; when getConfig yields null it is cleared and registerPush
     * is not called.
     */
    var config: KeyPushConfig? = null
        private set

    override fun setConfigs(configs: List<IPushConfig>) {
        config = getConfig(configs)
        config?.let {
            MiPushClient.registerPush(it.appId, it.appKey) { regId -> PushCallbackImpl.onBind(ReportConfig(PushType.mi, regId)) }
        }
    }
}
