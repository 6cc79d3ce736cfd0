/*
 * Declares a Dagger module interface that contributes no bindings of its own.
 */
package com.torletec.zhuozan.dadaabcstudent.di.injector

import dagger.Module

@Suppress("unused")
@Module
interface ActivityInjectModule
