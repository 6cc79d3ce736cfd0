/*
 * Holds the arguments of a floating-button listener call and passes them to
 * TalentShowHomeContract.applyFloatingButtonClickListener when run is invoked.
 */
package com.torletec.zhuozan.dadaabcstudent.main.home

import android.view.View
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class FloatingButtonClosure(args: Array<Any?>) : AroundClosure(args) {
    /**
     * Reads state in a fixed order: target, FloatingActionButton, OnClickListener, JoinPoint. A
     * mismatched target or view throws ClassCastException, the args parameter is ignored, and null
     * is always returned.
     */
    override fun run(args: Array<out Any>?): Any? {
        var result: Any? = null
        var target = this.state[0] as com.torletec.zhuozan.dadaabcstudent.main.home.TalentShowHomeContract
        var view: FloatingActionButton = this.state[1] as com.google.android.material.floatingactionbutton.FloatingActionButton
        var listener: View.OnClickListener = this.state[2] as android.view.View.OnClickListener
        var joinPoint: JoinPoint = this.state[3] as JoinPoint
        TalentShowHomeContract.applyFloatingButtonClickListener(target, view, listener, joinPoint)
        return result
    }
}
