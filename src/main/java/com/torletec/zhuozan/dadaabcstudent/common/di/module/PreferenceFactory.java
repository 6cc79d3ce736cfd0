/*
 * Hands out PropertyPreference from ApplicationModule, passing it the CommonApplication taken from
 * its provider.
 */
package com.torletec.zhuozan.dadaabcstudent.common.di.module;

import com.torletec.zhuozan.dadaabcstudent.common.CommonApplication;
import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory for the PropertyPreference binding of ApplicationModule
 * (ApplicationModule.providesPreference(application)).
 */
public final class PreferenceFactory implements Factory<PropertyPreference> {
    private final ApplicationModule module;
    private final Provider<CommonApplication> applicationProvider;

    public PreferenceFactory(ApplicationModule module, Provider<CommonApplication> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public PropertyPreference get() {
        // The application is fetched from its provider on every get, not when the factory is
        // built. The provider is therefore consulted only when a preference is wanted.
        return provide(module, applicationProvider.get());
    }

    public static PreferenceFactory create(ApplicationModule module, Provider<CommonApplication> applicationProvider) {
        return new PreferenceFactory(module, applicationProvider);
    }

    public static PropertyPreference provide(ApplicationModule module, CommonApplication application) {
        // A null preference from the module throws NullPointerException, and nothing is cached
        // between calls.
        return Preconditions.checkNotNull(module.providesPreference(application), "Cannot return null from a non-@Nullable @Provides method");
    }
}
