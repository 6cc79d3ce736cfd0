/*
 * An AroundClosure whose run ignores args and unpacks its state array into the handler, dialog,
 * listener and join point. It then calls ConfirmDialogHandler.setConfirmClickListener_aroundBody0
 * with them.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.result

import android.view.View
import com.torletec.zhuozan.widget.dialog.ConfirmDialogFragment
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class SetConfirmClickListenerClosure(objects: Array<Any?>) : AroundClosure(objects) {
    public override fun run(args: Array<Any?>): Any? {
        val state = state
        AudioBookResultActivity.ConfirmDialogHandler.setConfirmClickListener_aroundBody0(state[0] as AudioBookResultActivity.ConfirmDialogHandler, state[1 /*dialog*/] as ConfirmDialogFragment, state[2 /*listener*/] as (View) -> Unit, state[3] as JoinPoint)
        return null // void
    }
}
