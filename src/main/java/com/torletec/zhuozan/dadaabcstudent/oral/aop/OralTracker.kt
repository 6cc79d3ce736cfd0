/*
 * Turns oral-practice screen actions into tracking events: entry to and exit from the practice and
 * record screens, button clicks and closing the list. Exit events are timed with trackBegin on
 * entry and trackEnd on exit under the same name, so each start call must come before its end
 * call. Click events share the course data read from the practice screen's intent.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.aop

import android.app.Activity
import com.torletec.zhuozan.dadaabcstudent.common.tracker.TrackUploadHelper
import com.torletec.zhuozan.dadaabcstudent.common.tracker.TrackerUtil
import com.torletec.zhuozan.dadaabcstudent.oral.list.OralPracticeListActivity
import org.aspectj.lang.JoinPoint

/**
 * Sensors events of the oral practice screens.
 */
object OralTracker {

    /** The practice screen's course name, course id and book id come from these extras. */
    private fun detailData(activity: Activity): String =
            TrackerUtil.GSON.toJson(OralPracticeDetailMenuAopData.createOralPracticeMenuCommonAopData(
                    activity.intent?.getStringExtra("course_name"), activity.intent?.getStringExtra("course_id"),
                    activity.intent?.getStringExtra("book_category_id")))

    /**
     * Starts the exit timer, which onPageEnd ends with the course data.
     */
    fun onPageStart(activity: Activity) {
        TrackUploadHelper.track("enter_app_speaking_learning", TrackerUtil.GSON.toJson(
                OralRankAopData.getEntranceAopData(activity.intent?.getStringExtra("key_router_entrance_name"))))
        TrackUploadHelper.trackBegin("exit_app_speaking_learning")
    }

    fun onPageEnd(activity: Activity) {
        TrackUploadHelper.trackEnd("exit_app_speaking_learning", detailData(activity))
    }

    fun onRecord(activity: Activity) = onClickEvent("app_speaking_learning_record", activity)

    fun onPlayReal(activity: Activity) = onClickEvent("app_speaking_learning_play", activity)

    fun onPlayBack(activity: Activity) = onClickEvent("app_speaking_learning_playback", activity)

    fun onList(activity: Activity) = onClickEvent("app_speaking_learning_list", activity)

    fun onEn2Cn(activity: Activity) = onClickEvent("app_speaking_learning_translate", activity)

    /**
     * Event names get a click_ prefix, so app_speaking_learning_record becomes
     * click_app_speaking_learning_record.
     */
    fun onClickEvent(event: String, activity: Activity) {
        // detailData reads the extras on every call, so the activity's current intent is used.
        TrackUploadHelper.track("click_$event", detailData(activity))
    }

    /**
     * Same course data shape as the practice screen, but taken from arguments instead of intent
     * extras.
     */
    fun trackLaunchEvaluate(courseName: String, courseId: String, bookId: String) {
        TrackUploadHelper.track("click_app_speaking_unit", TrackerUtil.GSON.toJson(
                OralPracticeDetailMenuAopData.createOralPracticeMenuCommonAopData(courseName, courseId, bookId)))
    }

    /**
     * The record screen's entry and exit both carry the entrance name; onPageExit ends this timer
     * under the same event name.
     */
    fun onPageEnter(entrance: String) {
        TrackUploadHelper.track("enter_app_speaking_record", TrackerUtil.GSON.toJson(OralRankAopData.getEntranceAopData(entrance)))
        TrackUploadHelper.trackBegin("exit_app_speaking_record")
    }

    fun onPageExit(entrance: String) {
        TrackUploadHelper.trackEnd("exit_app_speaking_record", TrackerUtil.GSON.toJson(OralRankAopData.getEntranceAopData(entrance)))
    }

    fun onBackClick() {
        TrackUploadHelper.track("click_app_speaking_record_back", null)
    }

    fun onDetailClick() {
        TrackUploadHelper.track("click_app_speaking_record_detail", null)
    }

    /**
     * BaseActivity.onDestroy hands the join point of a closing list screen.
     */
    fun onOralListDestroy(joinPoint: JoinPoint?) {
        val activity = joinPoint?.`this` as? OralPracticeListActivity ?: return
        // The list type is sent by its name.
        TrackUploadHelper.track("exit_app_speaking_list", TrackerUtil.GSON.toJson(mapOf("list_type" to activity.type.name)))
    }

    /**
     * Returns the object itself, giving Java callers a static getInstance.
     */
    @JvmStatic
    fun getInstance(): OralTracker = this
}
