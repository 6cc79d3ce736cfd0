/*
 * Defines the Dagger graph built from the application, account, API and cache modules, and exposes
 * six objects to code that holds the component. The builder must receive the CommonApplication
 * before build(), because the preference binding depends on it.
 */
package com.torletec.zhuozan.dadaabcstudent.common.di.component

import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.CommonApplication
import com.torletec.zhuozan.dadaabcstudent.common.UploadApi
import com.torletec.zhuozan.dadaabcstudent.common.di.module.AccountModule
import com.torletec.zhuozan.dadaabcstudent.common.di.module.ApiModule
import com.torletec.zhuozan.dadaabcstudent.common.di.module.ApplicationModule
import com.torletec.zhuozan.dadaabcstudent.common.di.module.CacheModule
import com.torletec.zhuozan.dadaabcstudent.model.Account
import com.torletec.zhuozan.dadaabcstudent.provider.local.CacheManger
import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference

import dagger.BindsInstance
import dagger.Component

@Component(modules = [ApplicationModule::class, AccountModule::class, ApiModule::class, CacheModule::class]) interface CommonAppComponent {

    fun providesPreference(): PropertyPreference

    /**
     * Nullable because the binding returns AccountManager.account; the binding is unscoped, so
     * each call reads the current value.
     */
    fun providesAccount(): Account?

    fun providesAccountManager(): AccountManager

    fun providesApiService(): ApiService

    fun providesUpLoadService(): UploadApi

    fun providesCacheManager(): CacheManger

    @Component.Builder
    interface Builder {

        /**
         * Binds the passed instance directly into the graph, where ApplicationModule takes it to
         * construct PropertyPreference.
         */
        @BindsInstance
        fun application(app: CommonApplication): Builder

        fun build(): CommonAppComponent
    }
}
