/*
 * Asks getConfig for this channel's entry in the configured list. When it finds one, it turns on
 * push through PushClient with that entry's appId and reports each regId as a vivo ReportConfig.
 */
package com.torletec.zhuozan.push.vivo

import com.torletec.zhuozan.push.BasePushEngine
import com.torletec.zhuozan.push.VivoPushConfig
import com.torletec.zhuozan.push.IPushConfig
import com.torletec.zhuozan.push.IPushEngine
import com.torletec.zhuozan.push.PushCallbackImpl
import com.torletec.zhuozan.push.PushType
import com.torletec.zhuozan.push.ReportConfig
import com.vivo.push.PushClient

/**
 * The Vivo push channel: registers with the vendor's SDK, whose token is reported through
 * PushCallbackImpl.onBind.
 */
object VivoPushEngine : BasePushEngine<VivoPushConfig>(), IPushEngine {

    /**
     * Replaced on every setConfigs call; when getConfig yields null it is cleared and turnOnPush
     * is not called.
     */
    var config: VivoPushConfig? = null
        private set

    override fun setConfigs(configs: List<IPushConfig>) {
        config = getConfig(configs)
        config?.let {
            PushClient.turnOnPush(it.appId) { regId -> PushCallbackImpl.onBind(ReportConfig(PushType.vivo, regId)) }
        }
    }
}
