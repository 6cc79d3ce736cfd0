package com.torletec.zhuozan.dadaabcstudent.common.di.module;

import com.torletec.zhuozan.dadaabcstudent.common.UploadApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the UploadApi binding of ApiModule (ApiModule.providesUpLoadService()).
 */
public final class StorageModule implements Factory<UploadApi> {
    private final ApiModule module;

    public StorageModule(ApiModule module) {
        this.module = module;
    }

    @Override
    public UploadApi get() {
        return provide(module);
    }

    public static StorageModule create(ApiModule module) {
        return new StorageModule(module);
    }

    public static UploadApi provide(ApiModule module) {
        return Preconditions.checkNotNull(module.providesUpLoadService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
