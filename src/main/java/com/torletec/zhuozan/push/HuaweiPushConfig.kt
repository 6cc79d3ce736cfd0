/*
 * Holds the Application and appId for Huawei push; getConfig finds it by exact class.
 */
package com.torletec.zhuozan.push

import android.app.Application

class HuaweiPushConfig(val application: Application, override val appId: String) : IPushConfig
