/*
 * Records the shop homepage enter event under the flash-sale page name, then runs the
 * zero-argument function passed as the join point's first argument.
 */
package com.torletec.zhuozan.dadaabcstudent.aop

import com.torletec.zhuozan.dadaabcstudent.common.tracker.TrackerUtil
import org.aspectj.lang.ProceedingJoinPoint

class MallPromotionMoreTrackAction(private val point: ProceedingJoinPoint) : () -> Unit{
    override fun invoke() {
        trackEnter()
    }

    fun trackEnter() {
        TrackerUtil.putAopData(enterEvent = "enter_dashop_homepage", pageName = "限时秒杀")

        val callback = point.args[0] as? () -> Unit
        callback?.invoke()
    }
}
