/*
 * Sends analytics events for the thematic reservation screens through SensorsTracker.track2, with
 * Gson-built JSON payloads where an id or value is needed. Four functions are AspectJ advice woven
 * into other classes: the menu click listeners, the ChooseBookActivity start, and the collect and
 * uncollect callbacks. tabClick, classification and level are called directly. The object keeps no
 * state.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.aop

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torletec.zhuozan.dadaabcstudent.common.tracker.SensorsTracker
import com.torletec.zhuozan.dadaabcstudent.model.IThematicLesson
import com.google.gson.Gson
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Before

@Aspect
object ReservationTracker {

    //  菜单
    @Around("call(* android.view.View.setOnClickListener(..))&&withincode( * com.torletec.zhuozan.dadaabcstudent.reservation.ThematicListActivity.setupMenuView(..))")
    fun menuClick(joinPoint: ProceedingJoinPoint) {
        // Each setOnClickListener call inside setupMenuView gets this wrapper instead of the
        // caller's listener, and the caller's own listener is read back from joinPoint.args when a
        // click happens.
        joinPoint.proceed(arrayOf(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                // ImageView is tested first; other view types send no custom event, but the click
                // is still forwarded to the caller's listener below.
                when (v) {
                    is ImageView -> {
                        SensorsTracker.track2("click_subject_more", null)
                    }
                    is TextView -> {
                        // Only the exact literal sends the like-list event; any other label sends
                        // the learn-list event.
                        when (v.text) {
                            "我的收藏" -> SensorsTracker.track2("click_subject_booklist_like", null)
                            else -> SensorsTracker.track2("click_subject_booklist_learn", null)
                        }
                    }
                }
                // forward the click to the listener originally passed to setOnClickListener
                (joinPoint.args[0] as? View.OnClickListener)?.onClick(v)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

        }))
    }

    /**
     * Indexes other than 0 and 1 send nothing.
     */
    fun tabClick(index: Int) {
        when (index) {
            0 -> SensorsTracker.track2("click_subject_booklist_processing", null)
            1 -> SensorsTracker.track2("click_subject_booklist_finished", null)
        }
    }

    //  主题进入
    @Before("execution(* com.torletec.zhuozan.base.activity.AbsBaseActivity.onCreate(..)) && within (com.torletec.zhuozan.dadaabcstudent.reservation.detail.ChooseBookActivity)")
    fun bookEnter(joinPoint: JoinPoint) {
        // Fires before ChooseBookActivity's own onCreate. A missing extra yields "0"; a target
        // that is not an Activity yields null, which toString turns into "null".
        val courseCategoryId = (joinPoint.target as? Activity)?.intent?.getIntExtra("courseCategoryId", 0)
        SensorsTracker.track2("click_subject_book_enter",Gson().toJson(CourseCategoryData(courseCategoryId.toString())))
    }

    //  主题分类
    fun classification(data: String) {
        // The raw string is wrapped in ThematicSeriesData and serialized to JSON; level does the
        // same with LevelData.
        SensorsTracker.track2("click_subject_thematic_series", Gson().toJson(ThematicSeriesData(data)))
    }

    //  主题级别
    fun level(data: String) {
        SensorsTracker.track2("click_subject_level", Gson().toJson(LevelData(data)))
    }

    // 主题收藏
    @Before("execution( * com.torletec.zhuozan.dadaabcstudent.reservation.widget.SimpleCollectionCallback.onCollectionSuccess(..))&&within(com.torletec.zhuozan.dadaabcstudent.reservation.widget.SimpleCollectionCallback)")
    fun collectSuccess(joinPoint: JoinPoint) {
        // Without this check args[0] would throw; a first argument that is not an IThematicLesson
        // also sends nothing.
        if (joinPoint.args.isEmpty()) {
            return
        }
        (joinPoint.args[0] as? IThematicLesson)?.let {
            SensorsTracker.track2("click_subject_book_like",Gson().toJson(CourseCategoryData(it.courseCategoryId().toString())))
        }

    }

    //  取消主题收藏
    @Before("execution( * com.torletec.zhuozan.dadaabcstudent.reservation.widget.SimpleCollectionCallback.onCancelCollectionSuccess(..))&&within (com.torletec.zhuozan.dadaabcstudent.reservation.widget.SimpleCollectionCallback)")
    fun unCollectSuccess(joinPoint: JoinPoint) {
        // Same guard as collectSuccess; only the event name differs.
        if (joinPoint.args.isEmpty()) {
            return
        }
        (joinPoint.args[0] as? IThematicLesson)?.let {
            SensorsTracker.track2("click_subject_book_cancel",Gson().toJson(CourseCategoryData(it.courseCategoryId().toString())))
        }
    }
}
