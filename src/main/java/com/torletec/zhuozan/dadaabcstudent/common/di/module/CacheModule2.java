package com.torletec.zhuozan.dadaabcstudent.common.di.module;

import com.google.gson.Gson;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the Gson binding of ApplicationModule (ApplicationModule.providesGson()).
 */
public final class CacheModule2 implements Factory<Gson> {
    private final ApplicationModule module;

    public CacheModule2(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public Gson get() {
        return provide(module);
    }

    public static CacheModule2 create(ApplicationModule module) {
        return new CacheModule2(module);
    }

    public static Gson provide(ApplicationModule module) {
        return Preconditions.checkNotNull(module.providesGson(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
