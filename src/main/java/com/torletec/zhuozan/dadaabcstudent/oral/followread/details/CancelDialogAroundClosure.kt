/*
 * Holds the captured state of an AspectJ around advice for the dialog's cancel click, and hands it
 * to FollowReadDetailsActivity.cancelClickAdvice when run.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.followread.details

import com.torletec.zhuozan.widget.dialog.ConfirmDialogFragment
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

public class CancelDialogAroundClosure(args: Array<Any?>) : AroundClosure(args) {

    @Suppress("UNCHECKED_CAST")
    override fun run(args: Array<Any?>): Any? {
        val state = this.state
        // The state must hold the activity, dialog, callback and join point in that order, or the
        // casts throw.
        FollowReadDetailsActivity.cancelClickAdvice(state[0] as FollowReadDetailsActivity, state[1] as ConfirmDialogFragment, state[2] as Function1<Any?, Unit>, state[3] as JoinPoint)
        return null
    }

}
