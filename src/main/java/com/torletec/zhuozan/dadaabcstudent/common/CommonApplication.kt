/*
 * Sets up app-wide helpers and Dagger activity injection at process start: onCreate runs helper
 * setup, top-activity tracking, share config and router init in turn, then passes the built
 * injector to CommonInjector.
 */
package com.torletec.zhuozan.dadaabcstudent.common

import android.app.Activity
import android.app.Application
import com.torletec.zhuozan.base.listener.SimpleActivityLifecycleCallbacks
import com.torletec.zhuozan.dadaabcstudent.common.di.CommonInjector
import com.torletec.zhuozan.dadaabcstudent.common.di.component.CommonAppComponent
import com.torletec.zhuozan.dadaabcstudent.common.di.component.AppComponentImpl
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter
import com.torletec.zhuozan.framwork.helper.CommonHelper
import com.torletec.zhuozan.share.CommonShareHelper
import com.torletec.zhuozan.widget.toast.BaseToast
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasActivityInjector
import javax.inject.Inject

abstract class CommonApplication : Application(), HasActivityInjector {
    @Inject
    lateinit var dispatchingActivityInjector: DispatchingAndroidInjector<Activity>

    /**
     * Returns the lateinit injector, so reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    override fun activityInjector(): AndroidInjector<Activity> = dispatchingActivityInjector


    override fun onCreate() {
        super.onCreate()
        CommonHelper.init(this, AccountManager)
        ToastHelper.init(this)
        // On each resume, including a return to an activity already open, that activity is passed
        // to TopActivityProvider.
        registerActivityLifecycleCallbacks(object : SimpleActivityLifecycleCallbacks() {
            override fun onActivityResumed(activity: Activity) {
                ActivityHolder.TopActivityProvider.updateTopActivity(activity)
            }
        })
        CommonShareHelper.initConfig("YOUR_WB_APP_ID", "https://www.school.example/", "YOUR_QQ_APP_ID", "YOUR_WX_APP_ID")

        DadaEventHelper.init(this)

        DaDaRouter.openDebug()
        DaDaRouter.init(this)

        // Builds the common component, lets the subclass wrap it, and casts the result to accept
        // CommonApplication for CommonInjector.init; this runs after all other setup.
        CommonInjector.init(getComponent(AppComponentImpl.builder().application(this).build()) as AndroidInjector<in CommonApplication>, this)
    }

    /**
     * Subclasses turn the shared component into their own injector; onCreate calls this once,
     * after the helpers are initialized.
     */
    abstract fun getComponent(commonAppComponent: CommonAppComponent): AndroidInjector<out CommonApplication>
}
