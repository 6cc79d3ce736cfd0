/*
 * Holds the arguments of an open-course listener call and passes them to
 * TalentShowHomeContract.applyOpenCourseListener when run is invoked.
 */
package com.torletec.zhuozan.dadaabcstudent.main.home

import com.torletec.zhuozan.dadaabcstudent.main.home.widget.HomeOpenCourseLayout
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class HomeOpenCourseClosure(args: Array<Any?>) : AroundClosure(args) {
    /**
     * Reads state in a fixed order: target, HomeOpenCourseLayout, a two-argument Function2
     * listener, JoinPoint. The listener's type arguments are not checked by the cast, args is
     * ignored, and null is always returned.
     */
    override fun run(args: Array<out Any>?): Any? {
        var result: Any? = null
        var target = this.state[0] as com.torletec.zhuozan.dadaabcstudent.main.home.TalentShowHomeContract
        var view: HomeOpenCourseLayout = this.state[1] as com.torletec.zhuozan.dadaabcstudent.main.home.widget.HomeOpenCourseLayout
        var listener: Function2<Any, Any, Unit> = this.state[2] as kotlin.jvm.functions.Function2<Any, Any, kotlin.Unit>
        var joinPoint: JoinPoint = this.state[3] as JoinPoint
        TalentShowHomeContract.applyOpenCourseListener(target, view, listener, joinPoint)
        return result
    }
}
