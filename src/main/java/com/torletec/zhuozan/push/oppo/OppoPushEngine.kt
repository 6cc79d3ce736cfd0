package com.torletec.zhuozan.push.oppo

import com.torletec.zhuozan.push.BasePushEngine
import com.torletec.zhuozan.push.CredentialPushConfig
import com.torletec.zhuozan.push.IPushConfig
import com.torletec.zhuozan.push.IPushEngine

/**
 * The Oppo push channel. Its vendor SDK is not part of this build, so registering only keeps
 * the channel's credentials; no token or message arrives through it.
 */
object OppoPushEngine : BasePushEngine<CredentialPushConfig>(), IPushEngine {

    var config: CredentialPushConfig? = null
        private set

    override fun setConfigs(configs: List<IPushConfig>) {
        config = getConfig(configs)
    }
}
