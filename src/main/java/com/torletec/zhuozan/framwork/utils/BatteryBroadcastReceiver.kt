/*
 * Forwards each non-null broadcast Intent to the BatteryUtils instance passed in at construction.
 * The receiver itself keeps no state.
 */
package com.torletec.zhuozan.framwork.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class BatteryBroadcastReceiver(private val utils: BatteryUtils): BroadcastReceiver() {
    @JvmField
    val TAG = "BatteryBroadcast"
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent returns before logging, so handleIntent never receives null.
        if(intent == null) return
        Log.d(TAG, "onReceive")
        utils.handleIntent(intent)
    }

}
