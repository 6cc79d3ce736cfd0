/*
 * Handles a Throwable as an RxJava Consumer: accept forwards it to reportError. reportError sends
 * Exceptions to CrashReporter with an AspectJ join point made from staticPart, then prints the
 * stack trace.
 */
package com.torletec.zhuozan.dadaabcstudent.evaluate.evaluatelist

import com.torletec.zhuozan.dadaabcstudent.aspect.CrashReporter
import io.reactivex.functions.Consumer
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

object InitDataErrorConsumer : Consumer<Throwable> {
    // AspectJ join point metadata describing the woven accept method
    private var staticPart: JoinPoint.StaticPart? = null

    /**
     * staticPart is set once in the object initializer, so it is ready before any accept call.
     */
    init{
        initStaticPart()
    }

    private fun initStaticPart() {
        val factory = Factory("EvaluateListActivity.kt", InitDataErrorConsumer::class.java)
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "accept", "com.torletec.zhuozan.dadaabcstudent.evaluate.evaluatelist.EvaluateListActivity\$initData\$2", "java.lang.Throwable", "throwable", "", "void"), 122)
    }
    override fun accept(t: Throwable) {
        reportError(t)
    }
    fun reportError(throwable: Throwable) {
        // Other Throwables, such as Errors, are only printed and not reported.
        if (throwable is Exception) {
            CrashReporter.getInstance().reportException(Factory.makeJP(staticPart, this, this, throwable), throwable)
        }
        throwable.printStackTrace()
    }
}
