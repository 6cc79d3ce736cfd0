/*
 * Contract for a connectivity watcher: setCallback takes the NetworkInfo handler, and register and
 * unRegister start and stop watching.
 */
package com.torletec.zhuozan.framwork.helper

import android.net.NetworkInfo

/**
 * Connectivity watcher behind NetworkHelper.
 */
interface NetworkInterface {

    fun setCallback(callback: (info: NetworkInfo?) -> Unit)

    fun register()

    fun unRegister()
}
