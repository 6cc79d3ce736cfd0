/*
 * Unpacks the four values captured in the closure state and passes them to
 * LearningCenterFragment.invokeSetOnPlatformSelect.
 */
package com.torletec.zhuozan.dadaabcstudent.main.learning

import com.torletec.zhuozan.share.SharePlatformDialog
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

// AspectJ closure that forwards the captured arguments to the woven call.
open class AspectAroundClosure(args: Array<Any?>?) : AroundClosure(args) {

    override fun run(args: Array<Any?>?): Any? {
        val state = this.state
        // The state order is fixed: fragment, dialog, callback, join point. Any other order makes
        // these casts throw ClassCastException. The args parameter is ignored, and run always
        // returns null.
        LearningCenterFragment.invokeSetOnPlatformSelect(
                state[0] as LearningCenterFragment,
                state[1] as SharePlatformDialog,
                state[2] as Function1<*, *>,
                state[3] as JoinPoint)
        return null
    }
}
