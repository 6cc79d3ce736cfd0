/*
 * Reaches by reflection from the context through LoadedApk to a receiver whitelist and appends the
 * app's package name to it.
 */
package com.torletec.zhuozan.dadaabcstudent.common.support

import android.content.Context

/**
 * 华为设备限制单个应用注册的广播数量: 把本应用加入 LoadedApk 的广播白名单
 */
internal object HuaWeiHelper {

    fun init(context: Context) {
        try {
            // getDeclaredField looks only at the context's own class, so that class must declare
            // mPackageInfo itself. A missing field or any other failure is caught and printed, and
            // a null value stops the chain quietly.
            val loadedApk = context.javaClass.getDeclaredField("mPackageInfo")
                    .apply { isAccessible = true }.get(context) ?: return
            val receiverResource = loadedApk.javaClass.getDeclaredField("mReceiverResource")
                    .apply { isAccessible = true }.get(loadedApk) ?: return
            val whiteList = receiverResource.javaClass.getDeclaredField("mWhiteList")
                    .apply { isAccessible = true }
            @Suppress("UNCHECKED_CAST")
            (whiteList.get(receiverResource) as? MutableList<String>)?.add(context.packageName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
