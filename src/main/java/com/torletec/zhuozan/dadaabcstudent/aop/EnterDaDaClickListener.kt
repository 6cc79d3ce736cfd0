/*
 * Tracks the enter click on the complete-info screen. It reads the birthday text shown in the
 * activity, turns that text into a property object and sends it as JSON. It then forwards the
 * click to the original listener from the join point's first argument.
 */
package com.torletec.zhuozan.dadaabcstudent.aop

import android.view.View
import android.widget.TextView
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.account.completeinfo.CompleteInfoActivity
import com.torletec.zhuozan.dadaabcstudent.common.tracker.SensorsTracker
import com.google.gson.Gson
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.aspectj.lang.ProceedingJoinPoint

class EnterDaDaClickListener(val args: Array<Any>, val activity: CompleteInfoActivity, val joinPoint: ProceedingJoinPoint) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val instance = OralPracticeListContractPresenter
        // The birthday view is looked up when the click happens. The tracked value is whatever the
        // field shows at that moment, even an empty string.
        val registerBirthdayView = activity.findViewById<TextView>(R.id.registerBirthdayView)
        val text = registerBirthdayView.text.toString()
        val info = instance.parseBirthday(text)
        val json = Gson().toJson(info)
        SensorsTracker.instance.track2("enterDaDa_click", json)

        val listener = joinPoint.args[0] as? View.OnClickListener
        listener?.onClick(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
