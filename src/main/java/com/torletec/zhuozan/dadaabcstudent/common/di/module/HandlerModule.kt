/*
 * Dagger module with one provider that builds a Handler on the main looper.
 */
package com.torletec.zhuozan.dadaabcstudent.common.di.module

import android.os.Handler
import android.os.Looper
import dagger.Module
import dagger.Provides

/**
 * 主线程 Handler
 */
@Module
class HandlerModule {

    @Provides
    fun provideHandler(): Handler = Handler(Looper.getMainLooper())
}
