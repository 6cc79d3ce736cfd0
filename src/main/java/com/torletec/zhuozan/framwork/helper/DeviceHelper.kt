/*
 * Treats a device as large-screen only when its diagonal exceeds 6.5 inches and its layout size
 * class is large or bigger.
 */
package com.torletec.zhuozan.framwork.helper

import android.content.Context
import android.content.res.Configuration

object DeviceHelper {

    fun isLargeScreen(context: Context): Boolean {
        return getScreenInch(context) > 6.5 && isTabletDevice(context)
    }

    private fun isTabletDevice(context: Context): Boolean {
        // Infix and binds tighter than >=, so the masked size class is compared and both LARGE and
        // XLARGE pass.
        return context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >=
                Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    private fun getScreenInch(context: Context): Double {
        val dm = context.resources.displayMetrics
        val x = Math.pow(dm.widthPixels.toDouble(), 2.0)
        val y = Math.pow(dm.heightPixels.toDouble(), 2.0)
        val diagonal = Math.sqrt(x + y)
        // Pixel diagonal over dpi gives inches: 1600x2560 at 320 dpi is about 3018.9 / 320,
        // roughly 9.43.
        return diagonal / dm.densityDpi
    }

}
