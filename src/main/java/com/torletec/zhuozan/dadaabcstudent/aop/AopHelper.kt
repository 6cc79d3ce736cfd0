/*
 * Two weaving hooks reached through the single object that getInstance returns: one begins a timed
 * event named in a started Intent, the other logs each dialog display as dialog_show.
 */
package com.torletec.zhuozan.dadaabcstudent.aop

import android.content.Intent
import com.torletec.zhuozan.dadaabcstudent.common.tracker.TrackUploadHelper
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.Aspect

/**
 * Tracking woven into screen starts and dialogs.
 */
@Aspect
object AopHelper {

    @JvmStatic
    fun getInstance() = this

    /**
     * A started screen that names an exit event starts that event's timer; the page's exit ends it.
     */
    fun trackStartActivity(joinPoint: JoinPoint?) {
        // Returns without tracking unless the join point's first argument is an Intent.
        val intent = joinPoint?.args?.firstOrNull() as? Intent ?: return
        intent.getStringExtra("exit_track_name_key")?.let { TrackUploadHelper.trackBegin(it) }
    }

    fun trackDialogShow() {
        TrackUploadHelper.track("dialog_show", null)
    }
}
