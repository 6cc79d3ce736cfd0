/*
 * Wraps the click listener passed to an intercepted call. Clicks on the customer-service view
 * first send a tracking event whose properties come from ShareInfoProvider. The original listener
 * then runs, and the auto-track helper is told last.
 */
package com.torletec.zhuozan.dadaabcstudent.aop

import android.view.View
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.tracker.SensorsTracker
import com.torletec.zhuozan.dadaabcstudent.common.tracker.TrackerUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.aspectj.lang.ProceedingJoinPoint

class CustomerServiceClickListener(var joinPoint: ProceedingJoinPoint) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {

        // Only the customerServiceView id is tracked. Clicks on any other view go straight to
        // forwarding.
        when (v.id) {
            R.id.customerServiceView -> {
                val map = ShareInfoProvider.getInfo()
                val json = TrackerUtil.instance.gson2.toJson(map)
                SensorsTracker.instance.track2("Click_CustomerService_page", json)
            }
        }

        (joinPoint.args[0] as? View.OnClickListener)?.onClick(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }


}
