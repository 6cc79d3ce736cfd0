/*
 * Reports, as a Boolean function, whether the wrapped join point received any arguments.
 */
package com.torletec.zhuozan.dadaabcstudent.aop

import org.aspectj.lang.JoinPoint

class CheckArgsLambda5(var joinPoint: JoinPoint) : () -> Boolean {

    override fun invoke(): Boolean {

        return joinPoint.args.isNotEmpty()
    }

}
