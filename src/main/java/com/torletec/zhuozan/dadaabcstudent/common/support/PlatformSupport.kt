/*
 * Runs device-specific setup chosen by the OS type string from SystemHelper. The type is logged,
 * and only "HUAWEI" triggers any setup.
 */
package com.torletec.zhuozan.dadaabcstudent.common.support

import android.app.Application
import android.util.Log
import com.torletec.zhuozan.framwork.helper.SystemHelper

/**
 * 根据系统类型 进行 各个平台的 适配
 */
object PlatformSupport {

    private const val TAG = "PlatformSupport"

    fun hook (application : Application){
        val osType = SystemHelper.getOsType()
        Log.d(TAG, "osType: $osType")
        // The match is exact and case-sensitive, and any other value does nothing.
        when(osType) {
            "HUAWEI" -> HuaWeiSupport.support(application)
        }
    }
}
