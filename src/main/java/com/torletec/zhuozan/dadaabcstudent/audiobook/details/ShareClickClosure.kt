/*
 * Holds four values as AroundClosure state and, when run, passes them to
 * AudioBookDetailsActivity.bindShareClick.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.details

import com.torletec.zhuozan.share.CommonShareHelper
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class ShareClickClosure(
    args: Array<Any?>
) : AroundClosure(args) {

    /**
     * Ignores args and casts state by position: activity, share helper, three-argument function,
     * join point.
     */
    override fun run(args: Array<out Any>): Any? {
        val state = this.state
        AudioBookDetailsActivity.bindShareClick(
            state[0] as AudioBookDetailsActivity,
            state[1] as CommonShareHelper,
            state[2] as Function3<*, *, *, *>,
            state[3] as JoinPoint
        )

        return null
    }

}
