/*
 * Hands out UploadApi from ApiModule by calling providesUpLoadService, from get or from the static
 * provide.
 */
package com.torletec.zhuozan.dadaabcstudent.common.di.module;

import com.torletec.zhuozan.dadaabcstudent.common.UploadApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the UploadApi binding of ApiModule (ApiModule.providesUpLoadService()).
 */
public final class UploadApiFactory implements Factory<UploadApi> {
    private final ApiModule module;

    public UploadApiFactory(ApiModule module) {
        this.module = module;
    }

    @Override
    public UploadApi get() {
        return provide(module);
    }

    public static UploadApiFactory create(ApiModule module) {
        return new UploadApiFactory(module);
    }

    public static UploadApi provide(ApiModule module) {
        // Whatever object the module returns is passed on as it is, and a null throws
        // NullPointerException with this message.
        return Preconditions.checkNotNull(module.providesUpLoadService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
