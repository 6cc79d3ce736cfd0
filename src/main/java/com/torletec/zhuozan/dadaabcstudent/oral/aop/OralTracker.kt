package com.torletec.zhuozan.dadaabcstudent.oral.aop

import com.torletec.zhuozan.dadaabcstudent.common.tracker.TrackUploadHelper
import com.torletec.zhuozan.dadaabcstudent.common.tracker.TrackerUtil
import com.torletec.zhuozan.dadaabcstudent.oral.detail.OralPracticeDetailActivity

/**
 * Sensors events of the oral practice screens.
 */
object OralTracker {

    private fun detailData(activity: OralPracticeDetailActivity): String =
            TrackerUtil.gson.toJson(OralPracticeDetailMenuAopData.createOralPracticeMenuCommonAopData(activity.courseName, activity.courseId, activity.bookId))

    fun onPageStart(activity: OralPracticeDetailActivity) {
        TrackUploadHelper.track("enter_app_speaking_learning", TrackerUtil.gson.toJson(
                OralRankAopData.getEntranceAopData(activity.intent?.getStringExtra("key_router_entrance_name"))))
        TrackUploadHelper.trackBegin("exit_app_speaking_learning")
    }

    fun onPageEnd(activity: OralPracticeDetailActivity) {
        TrackUploadHelper.trackEnd("exit_app_speaking_learning", detailData(activity))
    }

    fun onRecord(activity: OralPracticeDetailActivity) = onClickEvent("app_speaking_learning_record", activity)

    fun onPlayReal(activity: OralPracticeDetailActivity) = onClickEvent("app_speaking_learning_play", activity)

    fun onPlayBack(activity: OralPracticeDetailActivity) = onClickEvent("app_speaking_learning_playback", activity)

    fun onList(activity: OralPracticeDetailActivity) = onClickEvent("app_speaking_learning_list", activity)

    fun onEn2Cn(activity: OralPracticeDetailActivity) = onClickEvent("app_speaking_learning_translate", activity)

    fun onClickEvent(event: String, activity: OralPracticeDetailActivity) {
        TrackUploadHelper.track("click_$event", detailData(activity))
    }

    fun trackLaunchEvaluate(courseName: String, courseId: String, bookId: String) {
        TrackUploadHelper.track("click_app_speaking_unit", TrackerUtil.gson.toJson(
                OralPracticeDetailMenuAopData.createOralPracticeMenuCommonAopData(courseName, courseId, bookId)))
    }

    fun onPageEnter(entrance: String) {
        TrackUploadHelper.track("enter_app_speaking_record", TrackerUtil.gson.toJson(OralRankAopData.getEntranceAopData(entrance)))
        TrackUploadHelper.trackBegin("exit_app_speaking_record")
    }

    fun onPageExit(entrance: String) {
        TrackUploadHelper.trackEnd("exit_app_speaking_record", TrackerUtil.gson.toJson(OralRankAopData.getEntranceAopData(entrance)))
    }

    fun onBackClick() {
        TrackUploadHelper.track("click_app_speaking_record_back", null)
    }

    fun onDetailClick() {
        TrackUploadHelper.track("click_app_speaking_record_detail", null)
    }
}
