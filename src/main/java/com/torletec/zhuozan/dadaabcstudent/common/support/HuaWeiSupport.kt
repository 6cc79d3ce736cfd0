/*
 * Initializes HuaWeiHelper with the application's base context, for Huawei systems.
 */
package com.torletec.zhuozan.dadaabcstudent.common.support

import android.app.Application

internal object HuaWeiSupport {

    /**
     * 针对 华为 设备进行适配
     */
    fun support(application: Application) {
        HuaWeiHelper.init(application.baseContext)
    }
}
