/*
 * Declares a Dagger module interface that adds no bindings itself.
 */
package com.torletec.zhuozan.dadaabcstudent.di.module.main

import dagger.Module

@Module
interface MainActivityBindings
