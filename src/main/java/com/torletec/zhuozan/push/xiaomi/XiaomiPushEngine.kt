package com.torletec.zhuozan.push.xiaomi

import com.torletec.zhuozan.push.BasePushEngine
import com.torletec.zhuozan.push.KeyPushConfig
import com.torletec.zhuozan.push.IPushConfig
import com.torletec.zhuozan.push.IPushEngine

/**
 * The Xiaomi push channel. Its vendor SDK is not part of this build, so registering only keeps
 * the channel's credentials; no token or message arrives through it.
 */
object XiaomiPushEngine : BasePushEngine<KeyPushConfig>(), IPushEngine {

    var config: KeyPushConfig? = null
        private set

    override fun setConfigs(configs: List<IPushConfig>) {
        config = getConfig(configs)
    }
}
