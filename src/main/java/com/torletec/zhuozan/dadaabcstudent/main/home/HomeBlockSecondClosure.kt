/*
 * Holds the arguments of a second-block listener call and passes them to
 * TalentShowHomeContract.applyBlockSecond when run is invoked.
 */
package com.torletec.zhuozan.dadaabcstudent.main.home

import com.torletec.zhuozan.dadaabcstudent.common.widget.HomeBlockLayout
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class HomeBlockSecondClosure(args: Array<Any?>) : AroundClosure(args) {
    /**
     * Reads state in a fixed order: target, HomeBlockLayout, a no-argument Function0 listener,
     * JoinPoint. A mismatched target or view throws ClassCastException, args is ignored, and the
     * result is always null.
     */
    override fun run(args: Array<out Any>?): Any? {
        var result: Any? = null
        var target = this.state[0] as com.torletec.zhuozan.dadaabcstudent.main.home.TalentShowHomeContract
        var view: HomeBlockLayout = this.state[1] as com.torletec.zhuozan.dadaabcstudent.common.widget.HomeBlockLayout
        var listener: Function0<Unit> = this.state[2] as kotlin.jvm.functions.Function0<kotlin.Unit>
        var joinPoint: JoinPoint = this.state[3] as JoinPoint
        TalentShowHomeContract.applyBlockSecond(target, view, listener, joinPoint)
        return result
    }
}
