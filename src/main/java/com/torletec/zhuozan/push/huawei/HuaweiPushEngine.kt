package com.torletec.zhuozan.push.huawei

import com.torletec.zhuozan.push.BasePushEngine
import com.torletec.zhuozan.push.HuaweiPushConfig
import com.torletec.zhuozan.push.IPushConfig
import com.torletec.zhuozan.push.IPushEngine

/**
 * The Huawei push channel. Its vendor SDK is not part of this build, so registering only keeps
 * the channel's credentials; no token or message arrives through it.
 */
object HuaweiPushEngine : BasePushEngine<HuaweiPushConfig>(), IPushEngine {

    var config: HuaweiPushConfig? = null
        private set

    override fun setConfigs(configs: List<IPushConfig>) {
        config = getConfig(configs)
    }
}
