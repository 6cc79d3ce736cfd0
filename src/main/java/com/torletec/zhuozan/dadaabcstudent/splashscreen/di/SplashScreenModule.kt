/*
 * Binds SplashScreenContract.View to the SplashScreenActivity in the graph; this module provides
 * no presenter.
 */
package com.torletec.zhuozan.dadaabcstudent.splashscreen.di

import com.torletec.zhuozan.dadaabcstudent.ui.splashScreen.SplashScreenActivity
import com.torletec.zhuozan.dadaabcstudent.ui.splashScreen.SplashScreenContract
import dagger.Module
import dagger.Provides

@Module
class SplashScreenModule{

    @Provides
    fun providesView(activity: SplashScreenActivity) : SplashScreenContract.View = activity
}
