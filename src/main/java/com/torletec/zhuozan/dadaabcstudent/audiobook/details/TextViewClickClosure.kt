/*
 * Holds four values as AroundClosure state and, when run, passes them to
 * AudioBookDetailsActivity.bindTextClick.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.details

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class TextViewClickClosure(
    args: Array<Any?>
) : AroundClosure(args) {

    /**
     * Ignores args and casts state by position: activity, text view, click listener, join point; a
     * mismatch throws ClassCastException.
     */
    override fun run(args: Array<out Any>): Any? {
        val state = this.state
        AudioBookDetailsActivity.bindTextClick(
            state[0] as AudioBookDetailsActivity,
            state[1] as AppCompatTextView,
            state[2] as View.OnClickListener,
            state[3] as JoinPoint
        )

        return null
    }

}
