/*
 * Provides a new Handler on the main looper for each request, so posted work runs on the main
 * thread.
 */
package com.torletec.zhuozan.dadaabcstudent.common.di.module

import android.os.Handler
import android.os.Looper

import dagger.Module
import dagger.Provides

@Module class ActivityModule {

    @Provides
    fun providesMainHandler(): Handler = Handler(Looper.getMainLooper())
}
