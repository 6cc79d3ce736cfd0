/*
 * Reports whether the intercepted join point was called with any arguments.
 */
package com.torletec.zhuozan.dadaabcstudent.aop

import org.aspectj.lang.JoinPoint

class ArgsNotEmptyCheck(private val point: JoinPoint) : () -> Boolean{
    override fun invoke(): Boolean {
        return point.args.isNotEmpty()
    }
}
