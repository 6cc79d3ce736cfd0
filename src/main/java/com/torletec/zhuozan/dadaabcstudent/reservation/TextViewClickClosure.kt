/*
 * Works like the image view wrapper, but resumes setClickListener on a text view; AspectJ advice
 * calls run, which reads only the captured state.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class TextViewClickClosure(state: Array<Any>) : AroundClosure(state) {

    override fun run(args: Array<out Any>?): Any? {
        val state = this.state
        // Expects the activity, text view, listener and join point at slots zero to three.
        ThematicListActivity.setClickListener(
            state[0] as ThematicListActivity,
            state[1] as AppCompatTextView,
            state[2] as View.OnClickListener,
            state[3] as JoinPoint
        )
        return null
    }
}
