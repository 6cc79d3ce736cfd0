/*
 * Asks getConfig for this channel's entry in the configured list. When it finds one, it registers
 * with HeytapPushManager using that entry's appKey and appSecret, and reports the returned
 * registerId as an oppo ReportConfig.
 */
package com.torletec.zhuozan.push.oppo

import com.torletec.zhuozan.push.BasePushEngine
import com.torletec.zhuozan.push.CredentialPushConfig
import com.torletec.zhuozan.push.IPushConfig
import com.torletec.zhuozan.push.IPushEngine
import com.torletec.zhuozan.push.PushCallbackImpl
import com.torletec.zhuozan.push.PushType
import com.torletec.zhuozan.push.ReportConfig
import com.heytap.msp.push.HeytapPushManager

/**
 * The Oppo push channel: registers with the vendor's SDK, whose token is reported through
 * PushCallbackImpl.onBind.
 */
object OppoPushEngine : BasePushEngine<CredentialPushConfig>(), IPushEngine {

    /**
     * Replaced on every setConfigs call, so a getConfig result of null clears it and skips
     * registration.
     */
    var config: CredentialPushConfig? = null
        private set

    override fun setConfigs(configs: List<IPushConfig>) {
        config = getConfig(configs)
        config?.let {
            // Only response code 0 leads to onBind; any other code ends here with no report and no
            // retry.
            HeytapPushManager.register(it.appKey, it.appSecret) { responseCode, registerId ->
                if (responseCode == 0) PushCallbackImpl.onBind(ReportConfig(PushType.oppo, registerId))
            }
        }
    }
}
