/*
 * Records the home page live-list enter event, then runs the zero-argument function passed as the
 * join point's first argument.
 */
package com.torletec.zhuozan.dadaabcstudent.aop

import com.torletec.zhuozan.dadaabcstudent.common.tracker.TrackerUtil
import org.aspectj.lang.ProceedingJoinPoint

class HomeLiveCoursesTrackAction(private val point: ProceedingJoinPoint) : () -> Unit{
    override fun invoke() {
        trackEnter()
    }

    fun trackEnter() {
        TrackerUtil.putAopData(enterEvent = "liveListEnter", pageName = "首页")

        // The safe cast yields null for a non-function argument, and then nothing runs.
        val callback = point.args[0] as? () -> Unit
        callback?.invoke()
    }
}
