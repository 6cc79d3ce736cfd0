/*
 * Dagger factory that supplies OralPracticeRecordContract.View. get goes through provide and
 * provideView, which take the activity from activityProvider. proxyProvideView then hands the
 * activity to the module's providesOralPracticeRecordView and rejects a null result with a
 * NullPointerException. The static create, provideView and proxyProvideView let the same chain run
 * without holding a factory instance.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.record;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * 为 Module 中的依赖创建工厂
 */

public final class OralPracticeRecordViewFactory implements Factory<OralPracticeRecordContract.View> {

    /**
     * Supplies OralPracticeRecordContract.View by passing the activity to the module's
     * provideRecordView.
     */
    private final OralPracticeRecordModule module;

    /**
     * Held unresolved, so building the factory neither needs nor creates the activity.
     */
    private final Provider<OralPracticeRecordActivity> activityProvider;

    public OralPracticeRecordViewFactory(
            OralPracticeRecordModule module,
            Provider<OralPracticeRecordActivity> activityProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
    }

    @Override
    public OralPracticeRecordContract.View get() {
        return provide();
    }

    public OralPracticeRecordContract.View provide() {
        // Every get() fetches the activity again and calls the module again. No instance is
        // cached.
        return provideView(module, activityProvider);
    }


    public static OralPracticeRecordContract.View provideView(
            OralPracticeRecordModule module,
            Provider<OralPracticeRecordActivity> activityProvider) {
        // The activity provider is resolved only here, at the moment a View is requested.
        return proxyProvideView(module, activityProvider.get());
    }

    /**
     * create only calls the constructor, and it resolves neither the module call nor the activity
     * provider.
     */
    public static OralPracticeRecordViewFactory create(
            OralPracticeRecordModule module,
            Provider<OralPracticeRecordActivity> activityProvider) {
        return new OralPracticeRecordViewFactory(module, activityProvider);
    }

    /**
     * Throws NullPointerException with the given message if providesOralPracticeRecordView returns null, so a
     * null View never leaves this factory.
     */
    public static OralPracticeRecordContract.View proxyProvideView(
            OralPracticeRecordModule instance,
            OralPracticeRecordActivity activity) {
        // The message comes from the non-@Nullable rule for @Provides methods. The check runs on
        // every request, because no result is cached.
        return Preconditions.checkNotNull(
                instance.providesOralPracticeRecordView(activity),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
