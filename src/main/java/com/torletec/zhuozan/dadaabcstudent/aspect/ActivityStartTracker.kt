/*
 * Sends an activity_start event whose hand-built JSON holds the calling object's simple class name
 * and the join point's method name; aspectOf gives woven code one lazily created instance.
 */
package com.torletec.zhuozan.dadaabcstudent.aspect

import com.torletec.zhuozan.dadaabcstudent.common.tracker.SensorsTracker
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.Aspect

/**
 * Reports the start of a screen from the method that starts it (its join point's name).
 */
@Aspect
class ActivityStartTracker {

    fun beforeExecution(joinPoint: JoinPoint) {
        // A join point without a this object, as in a static context, sends nothing.
        val from = joinPoint.`this`?.javaClass?.simpleName ?: return
        SensorsTracker.instance.track2("activity_start", "{\"from\":\"$from\",\"method\":\"${joinPoint.signature?.name}\"}")
    }

    companion object {
        private val instance by lazy { ActivityStartTracker() }

        @JvmStatic
        fun aspectOf(): ActivityStartTracker = instance
    }
}
