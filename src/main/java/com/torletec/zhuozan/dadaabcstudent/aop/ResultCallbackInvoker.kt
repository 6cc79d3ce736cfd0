/*
 * Records a home page event, then forwards the result to the ResultCallback passed as the join
 * point's first argument.
 */
package com.torletec.zhuozan.dadaabcstudent.aop

import com.torletec.zhuozan.dadaabcstudent.common.function.callback.ResultCallback
import com.torletec.zhuozan.dadaabcstudent.common.tracker.TrackerUtil
import org.aspectj.lang.ProceedingJoinPoint

class ResultCallbackInvoker(private val point: ProceedingJoinPoint) : ResultCallback{
    override fun onResult(o: Any?) {
        // A non-null result must be an Int, or this cast throws before anything is tracked.
        invokeCallback(o as Int?)
    }

    fun invokeCallback(t: Int?) {
        TrackerUtil.putAopData(pageName = "首页")

        val callback = point.args[0] as? ResultCallback
        callback?.onResult(t)
    }
}
