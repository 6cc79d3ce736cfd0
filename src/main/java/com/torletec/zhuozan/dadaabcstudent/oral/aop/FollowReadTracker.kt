/*
 * Builds and sends the follow-read exit tracking events from a single shared instance.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.aop

import com.torletec.zhuozan.dadaabcstudent.common.tracker.TrackUploadHelper
import com.torletec.zhuozan.dadaabcstudent.oral.followread.FollowReadActivity
import org.aspectj.lang.JoinPoint
import org.json.JSONObject

/**
 * Sends the follow-read exit events; BaseActivity.onDestroy hands it the join point.
 */
class FollowReadTracker {

    fun onFollowReadDestroy(joinPoint: JoinPoint?) {
        // Any other object, or a null join point, sends nothing.
        val activity = joinPoint?.`this` as? FollowReadActivity ?: return
        // The counters and the details flag are read from the closing activity and sent as one
        // JSON string.
        val properties = JSONObject()
        properties.put("highlight_long_click", activity.highlightLongClickNumber)
        properties.put("sentence_click", activity.sentenceClickNumber)
        properties.put("goto_follow_read", activity.isGotoFollowReadDetails)
        TrackUploadHelper.track("exit_app_follow_read", properties.toString())
    }

    fun onFollowReadDetailsDestroy(joinPoint: JoinPoint?) {
        // The details exit carries no properties.
        TrackUploadHelper.track("exit_app_follow_read_details", null)
    }

    companion object {
        /**
         * Created eagerly, one per process, and returned by getInstance.
         */
        private val instance = FollowReadTracker()

        @JvmStatic
        fun getInstance(): FollowReadTracker = instance
    }
}
