/*
 * Records the home page TV enter and exit event names, then runs the zero-argument function passed
 * as the join point's first argument.
 */
package com.torletec.zhuozan.dadaabcstudent.aop

import com.torletec.zhuozan.dadaabcstudent.common.tracker.TrackerUtil
import org.aspectj.lang.ProceedingJoinPoint

class HomeTvTrackAction(private val point: ProceedingJoinPoint) : () -> Unit {
    override fun invoke() {
        trackEnter()
    }

     fun trackEnter(){
        TrackerUtil.putAopData(enterEvent = "dadaTVEnter", exitEvent = "dadaTVExit", pageName = "首页")

        val callback = point.args[0] as? () -> Unit
        callback?.invoke()
    }
}
