/*
 * Hands out ApiService from ApiModule through providesApiService, either via get on an instance or
 * via the static provide.
 */
package com.torletec.zhuozan.dadaabcstudent.common.di.module;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the ApiService binding of ApiModule (ApiModule.providesApiService()).
 */
public final class ApiServiceFactory implements Factory<ApiService> {
    private final ApiModule module;

    public ApiServiceFactory(ApiModule module) {
        this.module = module;
    }

    @Override
    public ApiService get() {
        return provide(module);
    }

    public static ApiServiceFactory create(ApiModule module) {
        return new ApiServiceFactory(module);
    }

    public static ApiService provide(ApiModule module) {
        // No instance is kept: each call reaches the module, and a null return is rejected with a
        // NullPointerException.
        return Preconditions.checkNotNull(module.providesApiService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
