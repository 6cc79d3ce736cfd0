package com.torletec.zhuozan.push.vivo

import com.torletec.zhuozan.push.BasePushEngine
import com.torletec.zhuozan.push.VivoPushConfig
import com.torletec.zhuozan.push.IPushConfig
import com.torletec.zhuozan.push.IPushEngine

/**
 * The Vivo push channel. Its vendor SDK is not part of this build, so registering only keeps
 * the channel's credentials; no token or message arrives through it.
 */
object VivoPushEngine : BasePushEngine<VivoPushConfig>(), IPushEngine {

    var config: VivoPushConfig? = null
        private set

    override fun setConfigs(configs: List<IPushConfig>) {
        config = getConfig(configs)
    }
}
