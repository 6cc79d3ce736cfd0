/*
 * Returns true when the intercepted join point has at least one argument.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.aop

import org.aspectj.lang.JoinPoint

class CheckArgsPredicateH(private val checkArgs: JoinPoint) : () -> Boolean {

    override fun invoke() = checkArgs.args.isNotEmpty()
}
