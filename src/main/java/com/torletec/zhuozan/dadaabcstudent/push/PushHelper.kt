/*
 * Sets up push messaging by building a push engine that matches the device's OS vendor and giving
 * it configs for Baidu, Huawei, Vivo and two other channels. It then registers two callbacks:
 * token reports go to PushTokenReporter, and incoming notifications go to PushNotificationHelper.
 * All of this happens in init, which needs the Application because several configs are built from
 * it.
 */
package com.torletec.zhuozan.dadaabcstudent.push

import android.app.Application
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.framwork.helper.SystemHelper
import com.torletec.zhuozan.push.BaiduPushConfig
import com.torletec.zhuozan.push.CredentialPushConfig
import com.torletec.zhuozan.push.HuaweiPushConfig
import com.torletec.zhuozan.push.IPushConfig
import com.torletec.zhuozan.push.KeyPushConfig
import com.torletec.zhuozan.push.PushCallbackImpl
import com.torletec.zhuozan.push.PushEngineFactory
import com.torletec.zhuozan.push.PushType
import com.torletec.zhuozan.push.VivoPushConfig

object PushHelper {
    fun init(application: Application) {
        // Only the engine type depends on the device; the full config list below is passed to it
        // whichever type is chosen.
        val pushEngine = PushEngineFactory.buildEngine(getPushType())
        pushEngine.setConfigs(
            getConfigs(application)
        )
        // Push reports are routed to PushTokenReporter.
        PushCallbackImpl.setPushReportCallback {
            PushTokenReporter.report(it)
        }

        // Each notification's config is handed on and opened as a routed deep link.
        PushCallbackImpl.setPushNotificationCallback {
            PushNotificationHelper.notification(it)
        }
    }


    /**
     * A new list is built on each call; the Baidu config also carries R.mipmap.ic_push_logo as its
     * icon.
     */
    private fun getConfigs(application: Application): ArrayList<IPushConfig> {
        return arrayListOf(
            BaiduPushConfig(
                application,
                R.mipmap.ic_push_logo,
                "YOUR_BAIDU_APP_ID",
                "YOUR_BAIDU_API_KEY"
            ),
            HuaweiPushConfig(application, "YOUR_HUAWEI_APP_ID"),
            KeyPushConfig("YOUR_APP_ID", "YOUR_APP_KEY"),
            CredentialPushConfig(
                application,
                "YOUR_APP_ID", "YOUR_APP_KEY", "YOUR_APP_SECRET"
            ),
            VivoPushConfig(application, "YOUR_VIVO_APP_ID")
        )
    }


    /**
     * Picks the vendor push channel from the device OS, falling back to Baidu.
     */
    fun getPushType(): PushType {
        val ostype = SystemHelper.getOsType()
        // Matching is exact and case-sensitive, so "OPPO" gives PushType.oppo but "oppo" or any
        // unlisted vendor string gives PushType.baidu.
        return when(ostype) {
            "XIAOMI" -> PushType.mi
            "HUAWEI" -> PushType.huawei
            "OPPO" -> PushType.oppo
            "VIVO" -> PushType.vivo
            else -> PushType.baidu
        }
    }
}
