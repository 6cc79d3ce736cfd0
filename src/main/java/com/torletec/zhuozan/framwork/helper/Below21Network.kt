/*
 * Watches the network on old devices. register adds a receiver for the connectivity broadcast on
 * CommonHelper.context, and each broadcast passes the current active network info to the callback,
 * or null when there is none. setCallback may be called before or after register; while no
 * callback is set, events are dropped.
 */
package com.torletec.zhuozan.framwork.helper

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo

/**
 * Connectivity changes from the CONNECTIVITY_ACTION broadcast, for devices before API 21.
 */
@Suppress("DEPRECATION")
@SuppressLint("MissingPermission")
class Below21Network : NetworkInterface {

    private var callback: ((info: NetworkInfo?) -> Unit)? = null
    /**
     * Guards register and unRegister so that repeated calls are harmless; unregistering a receiver
     * that is not registered would throw IllegalArgumentException.
     */
    private var registered = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            callback?.invoke(connectivityManager.activeNetworkInfo)
        }
    }

    override fun setCallback(callback: (info: NetworkInfo?) -> Unit) {
        this.callback = callback
    }

    override fun register() {
        if (!registered) {
            CommonHelper.context.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            registered = true
        }
    }

    override fun unRegister() {
        if (registered) {
            CommonHelper.context.unregisterReceiver(receiver)
            registered = false
        }
    }
}
