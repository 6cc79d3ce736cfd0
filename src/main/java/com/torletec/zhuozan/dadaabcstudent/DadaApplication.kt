/*
 * Application entry point built on CommonApplication. onCreate sets Glide as the image loader
 * engine and then initializes ComponentManager, and getComponent builds the Dagger app component
 * on top of the common component. The companion keeps a process-wide update flag and looks up the
 * leak watcher service through ARouter.
 */
package com.torletec.zhuozan.dadaabcstudent

import com.alibaba.android.arouter.launcher.ARouter
import com.torletec.zhuozan.base.DaDaRefWatcherService
import com.torletec.zhuozan.base.manager.ComponentManager
import com.torletec.zhuozan.dadaabcstudent.common.CommonApplication
import com.torletec.zhuozan.dadaabcstudent.common.di.component.CommonAppComponent
import com.torletec.zhuozan.dadaabcstudent.di.component.DaggerAppComponent
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.glide.GlideImageLoader
import dagger.android.AndroidInjector

/**
 * The app's Application: builds the app component on the common one, sets the image loader's
 * engine and starts the registered app components.
 */
class DadaApplication : CommonApplication() {

    override fun onCreate() {
        // super.onCreate runs first, so CommonApplication's setup is finished before the image
        // engine is set and the components start.
        super.onCreate()
        ImageLoader.setEngine(GlideImageLoader())
        ComponentManager.init(this)
    }

    override fun getComponent(commonAppComponent: CommonAppComponent): AndroidInjector<out CommonApplication> =
        DaggerAppComponent.builder()
            .commonAppComponent(commonAppComponent)
            .create(this)

    companion object {
        /** Whether the last version check found a newer version. */
        private var needUpdate = false

        @JvmStatic
        fun setNeedUpdate(needUpdate: Boolean) {
            this.needUpdate = needUpdate
        }

        @JvmStatic
        fun isNeedUpdate() = needUpdate

        @JvmStatic
        fun leakWatcher(): DaDaRefWatcherService? =
            ARouter.getInstance().navigation(DaDaRefWatcherService::class.java)
    }
}
