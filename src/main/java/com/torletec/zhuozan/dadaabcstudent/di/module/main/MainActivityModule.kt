/*
 * Pulls in MainActivityBindings through includes and declares no bindings of its own.
 */
package com.torletec.zhuozan.dadaabcstudent.di.module.main

import dagger.Module

@Suppress("unused")
@Module(includes = [(MainActivityBindings::class)])
interface MainActivityModule
