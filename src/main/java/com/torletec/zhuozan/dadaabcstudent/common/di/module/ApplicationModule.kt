/*
 * Builds PropertyPreference from the bound CommonApplication, and also provides a Gson instance;
 * @Reusable lets Dagger cache and reuse each result without guaranteeing a single instance.
 */
package com.torletec.zhuozan.dadaabcstudent.common.di.module

import com.torletec.zhuozan.dadaabcstudent.common.CommonApplication
import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference
import com.google.gson.Gson

import dagger.Module
import dagger.Provides
import dagger.Reusable

@Module class ApplicationModule {

    @Provides
    @Reusable
    fun providesPreference(app: CommonApplication): PropertyPreference = PropertyPreference(app)

    @Provides
    @Reusable
    fun providesGson() = Gson()
}
