/*
 * Adapts a four-element state array into a runnable closure whose run call unpacks it by position
 * and calls CompleteInfoActivity.bindClickListener, always returning null.
 */
package com.torletec.zhuozan.dadaabcstudent.account.completeinfo

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

open class CompleteInfoClickClosure : AroundClosure {
    constructor(state: Array<Any?>) : super(state)

    override fun run(args: Array<out Any>?): Any? {
        val status = this.state
        // Fixed slot order: activity, text view, click listener, join point; a different order
        // fails the casts.
        CompleteInfoActivity.bindClickListener(status[0] as CompleteInfoActivity, status[1] as AppCompatTextView, status[2] as View.OnClickListener, status[3] as JoinPoint)
        return null
    }

}
