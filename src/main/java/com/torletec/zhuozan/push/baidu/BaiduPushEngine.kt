package com.torletec.zhuozan.push.baidu

import com.torletec.zhuozan.push.BasePushEngine
import com.torletec.zhuozan.push.BaiduPushConfig
import com.torletec.zhuozan.push.IPushConfig
import com.torletec.zhuozan.push.IPushEngine

/**
 * The Baidu push channel. Its vendor SDK is not part of this build, so registering only keeps
 * the channel's credentials; no token or message arrives through it.
 */
object BaiduPushEngine : BasePushEngine<BaiduPushConfig>(), IPushEngine {

    var config: BaiduPushConfig? = null
        private set

    override fun setConfigs(configs: List<IPushConfig>) {
        config = getConfig(configs)
    }
}
