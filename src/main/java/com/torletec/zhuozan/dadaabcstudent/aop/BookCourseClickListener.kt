/*
 * Sends a booking-course click event, then passes the click on to the listener from the
 * intercepted call's first argument, and reports the view click to the auto-track helper.
 */
package com.torletec.zhuozan.dadaabcstudent.aop

import android.view.View
import com.torletec.zhuozan.dadaabcstudent.common.tracker.SensorsTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.aspectj.lang.ProceedingJoinPoint

class BookCourseClickListener(var joinPoint: ProceedingJoinPoint) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {

        // track2 receives null in place of a property JSON string.
        val json: String? = null
        SensorsTracker.instance.track2("click_bookcourse_first_schedule", json)
        (joinPoint.args[0] as? View.OnClickListener)?.onClick(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }


}
