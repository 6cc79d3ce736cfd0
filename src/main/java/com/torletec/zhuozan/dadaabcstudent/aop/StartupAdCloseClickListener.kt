/*
 * When the popup ad dialog's close control is clicked, this tracks the name and id of the ad being
 * shown. It then forwards the click to the original listener.
 */
package com.torletec.zhuozan.dadaabcstudent.aop

import android.view.View
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.tracker.SensorsTracker
import com.torletec.zhuozan.dadaabcstudent.common.tracker.TrackerUtil
import com.torletec.zhuozan.dadaabcstudent.main.home.dialog.PopupAdDialogFragment
import com.torletec.zhuozan.widget.banner.BannerView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.aspectj.lang.ProceedingJoinPoint

class StartupAdCloseClickListener(var joinPoint: ProceedingJoinPoint) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        // getThis returns the object whose method was intercepted. Tracking happens only when that
        // object is a PopupAdDialogFragment.
        val const = joinPoint.getThis()
        if (const is PopupAdDialogFragment) {
            val bannerView = const.view?.findViewById<BannerView>(R.id.popupAdBannerView)
            // The banner's current item is treated as one-based and clamped to the ads range. For
            // example, item 3 with 2 ads gives index 2, which is clamped to 1. A missing banner
            // gives index 0.
            var index = (bannerView?.getCurrentItem() ?: 1) - 1
            index = if (index < 0) 0 else index
            index = if (index >= (const.ads?.size ?: 0)) (const.ads?.size ?: 0) - 1 else index

            // With no ads, or a null ads list, the clamp yields -1, so nothing is tracked.
            if (index >= 0) {
                val ad = const.ads?.get(index)
                ad?.run {
                    val value = AdClickData(name, id)
                    val json = TrackerUtil.instance.gson2.toJson(value)
                    SensorsTracker.instance.track2("startupAdCloseClick", json)
                }
            }
        }
        (joinPoint.args[0] as? View.OnClickListener)?.onClick(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
