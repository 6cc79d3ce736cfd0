/*
 * Stands in for a click listener on the audio book details screen. For the like, go-to-dub and
 * play-dub views, it records an analytics event that carries the course name, series and level. It
 * then forwards the click to the listener found in the join point's first argument. Last, it
 * reports the click to the Sensors auto-track helper.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.aop

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.torletec.zhuozan.dadaabcstudent.audiobook.R
import com.torletec.zhuozan.dadaabcstudent.audiobook.details.AudioBookDetailsActivity
import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.tracker.SensorsTracker
import com.google.gson.Gson
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.aspectj.lang.ProceedingJoinPoint

internal class AudioBookDetailsClickListener(private val activity: AudioBookDetailsActivity,
                                    private val joinPoint: ProceedingJoinPoint) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(view: View) {
        // When the presenter has no details model yet, nothing is tracked or forwarded, but the
        // auto-track call at the end still runs.
        activity.presenter.detailsModel()?.let {

            val map = CourseParamsBuilder.buildParams(it.courseNameEn, it.courseSeriesName, it.courseLevelName)

            when (view.id) {
                R.id.giveLikesAnimationView -> {
                    val animationView = view as LottieAnimationView
                    // The like event fires only while the animation's progress is exactly 0 and
                    // the user is logged in.
                    if (animationView.progress == 0F && AccountManager.isLogin()) {
                        SensorsTracker.instance.track2("audiobookdub_thumb_button_click", Gson().toJson(map))
                    }
                }
                R.id.gotoDubTextView -> SensorsTracker.instance.track2("audiobookdub_goto_dub_button_click", Gson().toJson(map))
                R.id.playDubLayout -> SensorsTracker.instance.track2("audiobookdub_play_button_click", Gson().toJson(map))
            }

            (joinPoint.args[0] as? View.OnClickListener)?.onClick(view)
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

}
