/*
 * Resolves the splash-screen View from a SplashScreenActivity on every request. get calls the
 * instance provide, which passes the stored module and activity provider to the static overload.
 * That overload fetches the activity and calls the static method that performs the module call and
 * the null check.
 */
package com.torletec.zhuozan.dadaabcstudent.splashscreen.di;

import com.torletec.zhuozan.dadaabcstudent.ui.splashScreen.SplashScreenActivity;
import com.torletec.zhuozan.dadaabcstudent.ui.splashScreen.SplashScreenContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory for the splash screen View binding, delegating the activity-to-view mapping to
 * SplashScreenModule.
 */
public final class SplashScreenActivityFactory implements Factory<SplashScreenContract.View> {
    private SplashScreenModule module;
    private Provider<SplashScreenActivity> activityProvider;

    public SplashScreenActivityFactory(SplashScreenModule module, Provider<SplashScreenActivity> activityProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
    }

    @Override
    public SplashScreenContract.View get() {
        return provide();
    }

    public static SplashScreenContract.View provide(SplashScreenModule module, SplashScreenActivity activity) {
        // checkNotNull throws here with the given message if providesView returns null, so a
        // missing View shows up where it is bound.
        return Preconditions.checkNotNull(module.providesView(activity), "Cannot return null from a non-@Nullable @Provides method");
    }

    public SplashScreenContract.View provide() {
        return provide(this.module, this.activityProvider);
    }

    public static SplashScreenContract.View provide(SplashScreenModule module, Provider<SplashScreenActivity> activityProvider) {
        return provide(module, activityProvider.get());
    }
}
