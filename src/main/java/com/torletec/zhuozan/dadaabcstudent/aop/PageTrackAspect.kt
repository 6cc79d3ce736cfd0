/*
 * Ends a timed exit event through TrackUploadHelper.trackEnd when a screen is destroyed. The video
 * and upload-result hooks reuse onPageDestroy. Woven code receives the single object through
 * aspectOf or getInstance.
 */
package com.torletec.zhuozan.dadaabcstudent.aop

import android.app.Activity
import com.torletec.zhuozan.dadaabcstudent.common.tracker.TrackUploadHelper
import com.torletec.zhuozan.dadaabcstudent.common.tracker.TrackerUtil
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.Aspect

/**
 * Reports a screen's exit event, with its entrance, when the screen is destroyed.
 */
@Aspect
object PageTrackAspect {

    @JvmStatic
    fun aspectOf() = this

    @JvmStatic
    fun getInstance() = this

    fun onPageDestroy(joinPoint: JoinPoint?) {
        val activity = joinPoint?.target as? Activity ?: return
        // A target that is not an Activity, or a screen without an exit name, is skipped; the
        // entrance name is wrapped by TrackerUtil.createEntranceValue before upload.
        val exitName = TrackerUtil.getExitName(activity) ?: return
        TrackUploadHelper.trackEnd(exitName, TrackerUtil.createEntranceValue(TrackerUtil.getEntranceName(activity)))
    }

    fun onExoVideoDestroy(joinPoint: JoinPoint?) = onPageDestroy(joinPoint)

    /** The video screen's exit is reported once, on destroy. */
    fun onExoVideoFinish(joinPoint: JoinPoint?) {}

    fun onUploadResultDestroy(joinPoint: JoinPoint?) = onPageDestroy(joinPoint)
}
