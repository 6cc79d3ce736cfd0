/*
 * Wraps an (Int) -> Unit share callback. When the top activity is MainActivity, it tracks a
 * learning-center share click with the platform name. In every case it then calls the original
 * callback from the join point's first argument with the same platform.
 */
package com.torletec.zhuozan.dadaabcstudent.aop

import com.torletec.zhuozan.dadaabcstudent.common.ActivityHolder
import com.torletec.zhuozan.dadaabcstudent.common.tracker.SensorsTracker
import com.torletec.zhuozan.dadaabcstudent.main.MainActivity
import com.google.gson.Gson
import org.aspectj.lang.ProceedingJoinPoint

class LearningCenterShareCallback(var joinPoint: ProceedingJoinPoint) : (Int) -> Unit {

    override fun invoke(platform: Int) {
        trackShareClick(platform)
    }

    fun trackShareClick(platform: Int) {
        val currentActivity = ActivityHolder.TopActivityProvider.getTopActivity()
        if (currentActivity is MainActivity) {

            val platformData = ShareData.getPlatformName(currentActivity, platform)

            // Only the platform field is filled in; the other four are null.
            val value = ShareData(null, null, null, platformData.toString(), null)
            val json = Gson().toJson(value)
            SensorsTracker.instance.track2("learningCenterShareClick", json)
        }

        (joinPoint.args[0] as? ((Int) -> Unit))?.invoke(platform)
    }

}
