/*
 * Caches battery level and status in a lazily created singleton. refresh reads the system's sticky
 * battery broadcast, and handleIntent turns any such intent into the cached values.
 */
package com.torletec.zhuozan.framwork.utils

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import com.torletec.zhuozan.framwork.helper.CommonHelper

/**
 * The last battery state the system broadcast: level in percent and whether it is charging.
 */
class BatteryUtils private constructor() {

    /**
     * Stays -1 until a valid reading arrives; isAvailable checks it.
     */
    private var batteryLevel = -1
    private var batteryStatus = BatteryManager.BATTERY_STATUS_UNKNOWN

    companion object {
        private val holder by lazy { BatteryUtils() }

        @JvmStatic
        fun getInstance(): BatteryUtils = holder
    }

    /**
     * Reads the sticky ACTION_BATTERY_CHANGED broadcast now.
     */
    fun refresh() {
        val context: Context = CommonHelper.context
        // A null receiver registers nothing and only returns the sticky intent, which is null if
        // none has been sent.
        val intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        intent?.let { handleIntent(it) }
    }

    fun handleIntent(intent: Intent) {
        if (Intent.ACTION_BATTERY_CHANGED != intent.action) return
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
        // Scales to percent, e.g. level 45 of scale 50 gives 90; a missing level or a zero scale
        // gives -1.
        batteryLevel = if (level >= 0 && scale > 0) level * 100 / scale else -1
        batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)
    }

    fun isAvailable(): Boolean = batteryLevel >= 0

    fun getBatteryLevel(): Int = batteryLevel

    /**
     * BatteryManager.BATTERY_STATUS_* (2 charging, 5 full, 3 discharging ...).
     */
    fun getBatteryStatus(): Int = batteryStatus
}
