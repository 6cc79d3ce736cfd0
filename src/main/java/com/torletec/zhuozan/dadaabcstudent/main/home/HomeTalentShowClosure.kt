/*
 * Holds the arguments of a talent-show callback call and passes them to
 * TalentShowHomeContract.applyTalentShowListener when run is invoked, so the call can run later
 * from the stored values.
 */
package com.torletec.zhuozan.dadaabcstudent.main.home

import com.torletec.zhuozan.dadaabcstudent.common.callback.listener.DadaCallback1
import com.torletec.zhuozan.dadaabcstudent.main.home.widget.HomeDaTalentShowLayout
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class HomeTalentShowClosure(args: Array<Any?>) : AroundClosure(args) {
    /**
     * Reads state in a fixed order: target, HomeDaTalentShowLayout, DadaCallback1 callback,
     * JoinPoint. The callback's type argument is not checked by the cast, a mismatched target or
     * view throws ClassCastException, args is ignored, and null is always returned.
     */
    override fun run(args: Array<out Any>?): Any? {
        var result: Any? = null
        var target = this.state[0] as com.torletec.zhuozan.dadaabcstudent.main.home.TalentShowHomeContract
        var view: HomeDaTalentShowLayout = this.state[1] as com.torletec.zhuozan.dadaabcstudent.main.home.widget.HomeDaTalentShowLayout
        var callback: DadaCallback1<Any> = this.state[2] as com.torletec.zhuozan.dadaabcstudent.common.callback.listener.DadaCallback1<Any>
        var joinPoint: JoinPoint = this.state[3] as JoinPoint
        TalentShowHomeContract.applyTalentShowListener(target, view, callback, joinPoint)
        return result
    }
}
