/*
 * Hands out CacheManger from CacheModule. get, create and the static provide all lead to
 * providesCacheManager.
 */
package com.torletec.zhuozan.dadaabcstudent.common.di.module;

import com.torletec.zhuozan.dadaabcstudent.provider.local.CacheManger;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the CacheManger binding of CacheModule (CacheModule.providesCacheManager()).
 */
public final class CacheManagerFactory implements Factory<CacheManger> {
    private final CacheModule module;

    public CacheManagerFactory(CacheModule module) {
        this.module = module;
    }

    @Override
    public CacheManger get() {
        return provide(module);
    }

    public static CacheManagerFactory create(CacheModule module) {
        return new CacheManagerFactory(module);
    }

    public static CacheManger provide(CacheModule module) {
        // Each call asks CacheModule anew instead of reusing a stored value, and a null from the
        // module throws NullPointerException.
        return Preconditions.checkNotNull(module.providesCacheManager(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
