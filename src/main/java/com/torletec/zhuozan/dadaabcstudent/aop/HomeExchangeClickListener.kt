/*
 * Sends a home-page batch-exchange tracking event, then passes the click to the original listener
 * from the join point's first argument and notifies the auto-track helper.
 */
package com.torletec.zhuozan.dadaabcstudent.aop

import android.view.View
import com.torletec.zhuozan.dadaabcstudent.common.tracker.SensorsTracker
import com.torletec.zhuozan.dadaabcstudent.common.tracker.TrackerUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.aspectj.lang.ProceedingJoinPoint

class HomeExchangeClickListener(var joinPoint: ProceedingJoinPoint) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {

        // The event properties are an ImageLoader built from a fixed label and serialized with the
        // shared gson2 instance.
        val value = ImageLoader("首页")
        val json = TrackerUtil.instance.gson2.toJson(value)
        SensorsTracker.instance.track2("homePageExchangBatchClick", json)

        (joinPoint.args[0] as? View.OnClickListener)?.onClick(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
