/*
 * Watches connectivity through ConnectivityManager network callbacks and passes each change to one
 * callback on the main thread. setCallback must run before register, because register builds the
 * callback object from the stored callback and handler. The manager, request and callback object
 * are created once and reused on later registrations. A newly available network is reported at
 * once with its info. A loss is reported as null only after a one-second delay, and only if no
 * network is active by then.
 */
package com.torletec.zhuozan.framwork.helper

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper

@SuppressLint("MissingPermission")
class Above21Network : NetworkInterface {

    private var connectivityManager: ConnectivityManager? = null
    private lateinit var networkRequest: NetworkRequest
    private lateinit var networkCallbackImpl: NetworkCallbackImpl
    private lateinit var handler: Handler
    /**
     * The main-looper handler is created here, so register and unRegister both depend on this call
     * having happened first.
     */
    override fun setCallback(callback: (info: NetworkInfo?) -> Unit) {
        this.callback = callback
        handler = Handler(Looper.getMainLooper())
    }

    private lateinit var callback: (info: NetworkInfo?) -> Unit


    class NetworkCallbackImpl(
            private val connectivityManager: ConnectivityManager?,
            private val callback: (info: NetworkInfo?) -> Unit,
            private val handler: Handler
    ) : ConnectivityManager.NetworkCallback() {

        // Reports the loss only if no network is active once the delay has passed
        private val disconnectRunnable = Runnable { if (null == connectivityManager?.activeNetworkInfo) callback(null) }

        override fun onAvailable(network: Network) {
            if (network != null)
                handleCallback(connectivityManager?.getNetworkInfo(network))
        }

        override fun onLost(network: Network) {
            handleCallback(null)
        }

        private fun handleCallback(networkInfo: NetworkInfo?) {
            if (networkInfo == null)
                // A later onAvailable does not cancel this runnable. Its active-network check,
                // made when it runs, is what suppresses the null.
                handler.postDelayed(disconnectRunnable, 1000)
            else
                handler.post { callback(networkInfo) }
        }
    }

    override fun register() {
        if (connectivityManager == null) {
            connectivityManager = CommonHelper.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            networkRequest = NetworkRequest.Builder().build()
            networkCallbackImpl = NetworkCallbackImpl(connectivityManager, callback, handler)
        }
        connectivityManager?.registerNetworkCallback(networkRequest, networkCallbackImpl)
    }

    override fun unRegister() {
        // Clearing pending posts, including a delayed disconnect check, stops anything from being
        // delivered after unregistering.
        handler.removeCallbacksAndMessages(null)
        connectivityManager?.unregisterNetworkCallback(networkCallbackImpl)
    }
}
