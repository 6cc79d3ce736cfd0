/*
 * Wraps an AspectJ around-advice continuation: run unpacks the stored state array, passes it to
 * ReservationFragment.applyNoticeClickListener, and always returns null.
 */
package com.torletec.zhuozan.dadaabcstudent.main.reservation

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class ClickAspectClosure(os: Array<Any>) : AroundClosure(os) {

    override fun run(os: Array<Any>): Any? {
        val state = this.state
        // The state order is fixed as fragment, text view, listener, join point, and a different
        // order fails the casts.
        ReservationFragment.applyNoticeClickListener(state[0] as ReservationFragment, state[1] as AppCompatTextView, state[2] as View.OnClickListener, state[3] as JoinPoint)
        return null
    }
}
