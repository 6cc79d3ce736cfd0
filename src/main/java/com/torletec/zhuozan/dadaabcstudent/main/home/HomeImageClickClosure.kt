/*
 * Holds the arguments of an image click-listener call and passes them to
 * TalentShowHomeContract.applyImageClickListener when run is invoked.
 */
package com.torletec.zhuozan.dadaabcstudent.main.home

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class HomeImageClickClosure(args: Array<Any?>) : AroundClosure(args) {
    /**
     * Reads state in a fixed order: target, AppCompatImageView, OnClickListener, JoinPoint. A
     * mismatched target or view throws ClassCastException, the args parameter is ignored, and null
     * is always returned.
     */
    override fun run(args: Array<out Any>?): Any? {
        var result: Any? = null
        var target = this.state[0] as com.torletec.zhuozan.dadaabcstudent.main.home.TalentShowHomeContract
        var view: AppCompatImageView = this.state[1] as androidx.appcompat.widget.AppCompatImageView
        var listener: View.OnClickListener = this.state[2] as android.view.View.OnClickListener
        var joinPoint: JoinPoint = this.state[3] as JoinPoint
        TalentShowHomeContract.applyImageClickListener(target, view, listener, joinPoint)
        return result
    }
}
