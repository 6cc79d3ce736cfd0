/*
 * Exposes the ApiService object and UploadApi.lazyInstance as bindings; the module adds no scope
 * and creates nothing itself.
 */
package com.torletec.zhuozan.dadaabcstudent.common.di.module

import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.UploadApi

import dagger.Module
import dagger.Provides

@Module class ApiModule {

    @Provides
    fun providesApiService(): ApiService = ApiService

    @Provides
    fun providesUpLoadService(): UploadApi = UploadApi.lazyInstance
}
