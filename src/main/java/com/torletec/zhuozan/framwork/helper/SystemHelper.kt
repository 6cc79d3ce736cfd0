/*
 * Maps the device manufacturer onto a fixed set of uppercase labels, with "UNKNOWN" for anything
 * else. It caches the label in a process-wide singleton field.
 */
package com.torletec.zhuozan.framwork.helper

import android.os.Build
import android.text.TextUtils

object SystemHelper {
    /**
     * Empty means not yet computed. Every branch below assigns a non-empty label, so later calls
     * return the cached value.
     */
    private var osType = ""

    fun getOsType(): String {
            if (!TextUtils.isEmpty(osType))
                return osType
            // Uppercasing uses the default locale. For example, "Xiaomi" becomes "XIAOMI", and
            // "Google" falls to "UNKNOWN".
            when (Build.MANUFACTURER.toUpperCase()) {
                "XIAOMI" -> osType = "XIAOMI"
                "HUAWEI" -> osType = "HUAWEI"
                "SAMSUNG" -> osType = "SAMSUNG"
                "360" -> osType = "360"
                "HTC" -> osType = "HTC"
                "LGE" -> osType = "LGE"
                "OPPO" -> osType = "OPPO"
                "SONY" -> osType = "SONY"
                "VIVO" -> osType = "VIVO"
                "MEIZU" -> osType = "MEIZU"
                "SMARTISAN" -> osType = "SMARTISAN"
                "NUBIA" -> osType = "NUBIA"
                else -> osType = "UNKNOWN"
            }

            return osType
        }
}
