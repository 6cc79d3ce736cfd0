/*
 * Resolves the result screen's View contract from the AudioBookResultActivity held by a provider,
 * routing it through AudioBookResultModule.providesView. Calls to get() and to the static
 * provideInstance both fetch the activity, convert it, and throw if the module returns null.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.di.module;

import com.torletec.zhuozan.dadaabcstudent.audiobook.result.AudioBookResultActivity;
import com.torletec.zhuozan.dadaabcstudent.audiobook.result.AudioBookResultContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AudioResultViewFactory implements Factory<AudioBookResultContract.View> {

    /**
     * These fields are assigned by the constructor.
     */
    private AudioBookResultModule module;

    private Provider<AudioBookResultActivity> activityProvider;

    public AudioResultViewFactory(
            AudioBookResultModule module, Provider<AudioBookResultActivity> activityProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
    }

    @Override
    public AudioBookResultContract.View get() {
        // The activity is fetched from the provider at call time, not in the constructor, so
        // building this factory does not need the activity yet.
        return Preconditions.checkNotNull(
                module.providesView(activityProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AudioBookResultContract.View provideInstance(
            AudioBookResultModule module, Provider<AudioBookResultActivity> activityProvider) {
        return proxyProvidesView(module, activityProvider.get());
    }

    /**
     * Takes an activity the caller already holds. The only check applied is that providesView does
     * not return null.
     */
    public static AudioBookResultContract.View proxyProvidesView(
            AudioBookResultModule module, AudioBookResultActivity activity) {
        return Preconditions.checkNotNull(
                module.providesView(activity),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
