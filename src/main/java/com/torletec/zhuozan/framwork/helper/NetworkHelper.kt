/*
 * Ties network-change reporting to a lifecycle. The helper registers its watcher on resume,
 * unregisters it on stop and removes itself as observer on destroy. setNetworkChangeCallback picks
 * the platform-specific watcher on its first call and hands it the callback. It re-registers at
 * once if the owner is already resumed. The companion object offers stateless queries that
 * classify the current network, or a given NetworkInfo, as wifi or a mobile generation.
 */
package com.torletec.zhuozan.framwork.helper

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.telephony.TelephonyManager
import android.util.Log
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

@SuppressLint("MissingPermission")
class NetworkHelper(private val lifecycleOwner: LifecycleOwner) : GenericLifecycleObserver {

    /**
     * This stays null until setNetworkChangeCallback first runs, so register and unregister do
     * nothing before then.
     */
    private var networkInterface: NetworkInterface? = null

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Exceptions from registering or unregistering are logged instead of propagating into the
        // lifecycle dispatch.
        try {
            when (event) {
                Lifecycle.Event.ON_RESUME -> register()
                Lifecycle.Event.ON_STOP -> unregister()
                Lifecycle.Event.ON_DESTROY -> source.lifecycle.removeObserver(this)
                else -> {
                }
            }
        } catch (e: Exception) {
            Log.e("NetworkHelper", "catch error:", e)
        }
    }

    fun setNetworkChangeCallback(callback: (NetworkInfo?) -> Unit) {
        // Only the first call installs a callback. Later calls keep the original callback and only
        // cause the re-registration below.
        if (null == networkInterface) {
            lifecycleOwner.lifecycle.addObserver(this)
            networkInterface = getNetwork()
            networkInterface?.setCallback(callback)
        }
        // Unregistering first keeps the watcher from being registered a second time while it is
        // already active.
        if (lifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED) {
            unregister()
            register()
        }
    }

    fun unregister() {
        networkInterface?.unRegister()
    }

    fun register() {
        networkInterface?.register()
    }

    /**
     * The callback-based watcher is used from API 21 upward, and older releases get
     * Below21Network.
     */
    private fun getNetwork(): NetworkInterface =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Above21Network()
            } else {
                Below21Network()
            }

    companion object {
        /**
         * Returns 1 for wifi, 2/3/4 for a 2G/3G/4G mobile connection and -1 when there is
         * no active network or it is of another type.
         */
        fun getAPNType(context: Context): Int {
            var result = -1
            val connectivityManager = context
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            if (networkInfo != null) {
                val nType = networkInfo.type
                if (nType == ConnectivityManager.TYPE_WIFI) {
                    result = 1
                } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                    // Any mobile subtype not matched below keeps the value 2. For example, LTE
                    // while roaming fails every test and ends in the final else with 2.
                    result = 2
                    val nSubType = networkInfo.subtype
                    val mTelephony = context
                            .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    if (nSubType == TelephonyManager.NETWORK_TYPE_LTE && !mTelephony.isNetworkRoaming) {
                        result = 4
                    } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                            || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                            || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !mTelephony.isNetworkRoaming) {
                        result = 3
                    } else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                            || nSubType == TelephonyManager.NETWORK_TYPE_EDGE) {
                        result = 2
                    } else if (nSubType == TelephonyManager.NETWORK_TYPE_CDMA && !mTelephony.isNetworkRoaming) {
                        result = 2
                    } else {
                        result = 2
                    }

                }
            }
            return result
        }

        /**
         * Null input and unlisted types or subtypes give "unknown". Mobile subtypes are grouped
         * into "2G", "3G" or "4G", and wifi gives "WIFI". For example, a mobile network with
         * subtype HSPA yields "3G".
         */
        fun getNetworkType(info: NetworkInfo?): String = when {
            info == null -> "unknown"
            info.type === ConnectivityManager.TYPE_MOBILE -> when (info.subtype) {
                TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM -> "2G"
                TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_TD_SCDMA -> "3G"
                // 19 is the hidden LTE carrier aggregation type
                TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN, 19 -> "4G"
                else -> "unknown"
            }
            info.type === ConnectivityManager.TYPE_WIFI -> "WIFI"
            else -> "unknown"
        }

    }
}
