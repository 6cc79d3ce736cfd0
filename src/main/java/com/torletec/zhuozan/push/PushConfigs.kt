package com.torletec.zhuozan.push

import android.app.Application
import androidx.annotation.DrawableRes

/** Baidu push: app id, API key and the notification icon. */
class BaiduPushConfig(
        val application: Application,
        @DrawableRes val iconRes: Int,
        override val appId: String,
        val apiKey: String
) : IPushConfig

/** Channels that need an app id and an app key (Xiaomi, FCM). */
class KeyPushConfig(override val appId: String, val appKey: String) : IPushConfig

/** Channels that need an app id, key and secret (OPPO). */
class CredentialPushConfig(
        val application: Application,
        override val appId: String,
        val appKey: String,
        val appSecret: String
) : IPushConfig
