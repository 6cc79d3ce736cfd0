/*
 * Tells whether an intercepted join point received at least three arguments.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.aop

import org.aspectj.lang.JoinPoint

internal class ArgsAtLeastThreePredicateG(private val joinPoint: JoinPoint) : () -> Boolean {

    override fun invoke() = joinPoint.args.isNotEmpty() && joinPoint.args.size>=3
}
