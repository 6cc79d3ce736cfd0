/*
 * Holds four values as AroundClosure state and, when run, passes them to
 * AudioBookDetailsActivity.bindShadowClick.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.details

import android.view.View
import com.torletec.zhuozan.widget.ShadowLayout
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class ShadowLayoutClickClosure(
    args: Array<Any?>
) : AroundClosure(args) {

    /**
     * Ignores args and casts state by position: activity, ShadowLayout, click listener, join
     * point; a mismatch throws ClassCastException.
     */
    override fun run(args: Array<out Any>): Any? {
        val state = this.state
        AudioBookDetailsActivity.bindShadowClick(
            state[0] as AudioBookDetailsActivity,
            state[1] as ShadowLayout,
            state[2] as View.OnClickListener,
            state[3] as org.aspectj.lang.JoinPoint
        )

        return null
    }

}
