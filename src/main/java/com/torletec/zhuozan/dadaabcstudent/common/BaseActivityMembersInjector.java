/*
 * injectMembers takes a DispatchingAndroidInjector from the stored provider on every call and
 * writes it into the application's dispatchingActivityInjector field through the static
 * injectDispatcher.
 */
package com.torletec.zhuozan.dadaabcstudent.common;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Injects the activity injector into {@link CommonApplication}.
 */
public final class BaseActivityMembersInjector implements MembersInjector<CommonApplication> {
    private Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider;

    /**
     * Leaves the provider null; on such an instance only the static injectDispatcher works without
     * a provider.
     */
    public BaseActivityMembersInjector() {
    }

    public BaseActivityMembersInjector(Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider) {
        this.activityInjectorProvider = activityInjectorProvider;
    }

    @Override
    public void injectMembers(CommonApplication instance) {
        injectActivityInjector(instance);
    }

    public void injectActivityInjector(CommonApplication baseActivity) {
        injectDispatcher(baseActivity, this.activityInjectorProvider.get());
    }

    /**
     * Static so the field can be set with an injector obtained elsewhere.
     */
    public static void injectDispatcher(CommonApplication baseActivity, DispatchingAndroidInjector<Activity> dispatchingActivityInjector) {
        baseActivity.dispatchingActivityInjector = dispatchingActivityInjector;
    }
}
