/*
 * Tracks a public-class click from the home page, then passes the same index and course on to the
 * callback given as the join point's first argument. Tracking needs a top activity. When there is
 * none, tracking is skipped, but the callback still runs.
 */
package com.torletec.zhuozan.dadaabcstudent.aop

import com.torletec.zhuozan.dadaabcstudent.common.ActivityHolder
import com.torletec.zhuozan.dadaabcstudent.common.tracker.TrackerUtil
import com.torletec.zhuozan.dadaabcstudent.model.OpenCourse
import org.aspectj.lang.ProceedingJoinPoint

class OpenCourseClickTrackAction(private val point: ProceedingJoinPoint) : (Int, OpenCourse) -> Unit{
    override fun invoke(index: Int, openCourse: OpenCourse) {
        trackCourseClick(index, openCourse)
    }

    // 课程点击的跟踪事件
    fun trackCourseClick(index: Int, openCourse: OpenCourse) {
        val activity = ActivityHolder.TopActivityProvider.getTopActivity()
        activity?.run {
            var level = ""


            // Each level gets a trailing comma, so levels A and B give "A,B,". The dropLast(1)
            // below trims this to "A,B". An empty list stays "".
            openCourse.level.forEach { level += "$it," }

            // The position is one-based, so index 0 is reported as 1.
            val q1 = CourseDetailParams(
                openCourse.title,
                openCourse.description,
                index + 1,
                level.dropLast(1)
            )


            // Attaches the event to the top activity's intent, with the course details serialized
            // to JSON.
            TrackerUtil.putAopData(
                this.intent,
                "publicClassDetailEnter",
                "publicClassDetailExit",
                "首页",
                TrackerUtil.getGSON2().toJson(q1)
            )
        }

        val callback = point.args[0] as? (Int, OpenCourse) -> Unit
        callback?.invoke(index, openCourse)
    }
}
