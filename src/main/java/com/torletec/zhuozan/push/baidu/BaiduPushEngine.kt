/*
 * Singleton engine for the Baidu channel: setConfigs keeps the BaiduPushConfig picked by getConfig
 * and, if there is one, starts the vendor's PushManager with its apiKey.
 */
package com.torletec.zhuozan.push.baidu

import com.torletec.zhuozan.push.BasePushEngine
import com.torletec.zhuozan.push.BaiduPushConfig
import com.torletec.zhuozan.push.IPushConfig
import com.torletec.zhuozan.push.IPushEngine
import com.torletec.zhuozan.push.PushCallbackImpl
import com.torletec.zhuozan.push.PushType
import com.torletec.zhuozan.push.ReportConfig
import com.baidu.android.pushservice.PushManager

/**
 * The Baidu push channel: registers with the vendor's SDK, whose token is reported through
 * PushCallbackImpl.onBind.
 */
object BaiduPushEngine : BasePushEngine<BaiduPushConfig>(), IPushEngine {

    var config: BaiduPushConfig? = null
        private set

    override fun setConfigs(configs: List<IPushConfig>) {
        config = getConfig(configs)
        config?.let {
            // Only errorCode 0 reports the channelId as the token; any other code is dropped
            // without a callback.
            PushManager.startWork(it.apiKey) { errorCode, channelId ->
                if (errorCode == 0) PushCallbackImpl.onBind(ReportConfig(PushType.baidu, channelId))
            }
        }
    }
}
