package com.torletec.zhuozan.dadaabcstudent.aop

/**
 * Marks the method that logs an account in, for the login tracking aspect.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Login
