/*
 * Asks getConfig for this channel's entry in the configured list. When it finds one, it requests a
 * token from HmsInstanceId with that entry's appId, and each token that arrives in the callback is
 * reported as a huawei ReportConfig.
 */
package com.torletec.zhuozan.push.huawei

import com.torletec.zhuozan.push.BasePushEngine
import com.torletec.zhuozan.push.HuaweiPushConfig
import com.torletec.zhuozan.push.IPushConfig
import com.torletec.zhuozan.push.IPushEngine
import com.torletec.zhuozan.push.PushCallbackImpl
import com.torletec.zhuozan.push.PushType
import com.torletec.zhuozan.push.ReportConfig
import com.huawei.hms.aaid.HmsInstanceId

/**
 * The Huawei push channel: registers with the vendor's SDK, whose token is reported through
 * PushCallbackImpl.onBind.
 */
object HuaweiPushEngine : BasePushEngine<HuaweiPushConfig>(), IPushEngine {

    /**
     * Replaced on every setConfigs call, so a later call where getConfig yields null clears it and
     * registers nothing.
     */
    var config: HuaweiPushConfig? = null
        private set

    override fun setConfigs(configs: List<IPushConfig>) {
        config = getConfig(configs)
        config?.let {
            HmsInstanceId.getToken(it.appId) { token -> PushCallbackImpl.onBind(ReportConfig(PushType.huawei, token)) }
        }
    }
}
