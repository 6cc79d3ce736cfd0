/*
 * Packs a call to ThematicListActivity.setAltClickListener on a text view so that AspectJ around
 * advice can resume it through run; the args passed to run are ignored.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class TextViewAltClickClosure(state: Array<Any>) : AroundClosure(state) {

    override fun run(args: Array<out Any>?): Any? {
        val state = this.state
        // Slots zero to three are cast in a fixed order: activity, text view, listener and join
        // point.
        ThematicListActivity.setAltClickListener(
            state[0] as ThematicListActivity,
            state[1] as AppCompatTextView,
            state[2] as View.OnClickListener,
            state[3] as JoinPoint
        )
        return null
    }
}
