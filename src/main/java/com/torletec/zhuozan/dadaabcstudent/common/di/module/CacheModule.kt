/*
 * Exposes the CacheManger object as an unscoped binding, returning that same object on every
 * request.
 */
package com.torletec.zhuozan.dadaabcstudent.common.di.module

import com.torletec.zhuozan.dadaabcstudent.provider.local.CacheManger

import dagger.Module
import dagger.Provides

@Module class CacheModule {

    @Provides
    fun providesCacheManager(): CacheManger = CacheManger
}
