/*
 * Hands out Gson from ApplicationModule by calling providesGson, from get or from the static
 * provide.
 */
package com.torletec.zhuozan.dadaabcstudent.common.di.module;

import com.google.gson.Gson;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the Gson binding of ApplicationModule (ApplicationModule.providesGson()).
 */
public final class GsonFactory implements Factory<Gson> {
    private final ApplicationModule module;

    public GsonFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public Gson get() {
        return provide(module);
    }

    public static GsonFactory create(ApplicationModule module) {
        return new GsonFactory(module);
    }

    public static Gson provide(ApplicationModule module) {
        // No Gson is stored in the factory, and a null from the module raises NullPointerException
        // with this message.
        return Preconditions.checkNotNull(module.providesGson(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
