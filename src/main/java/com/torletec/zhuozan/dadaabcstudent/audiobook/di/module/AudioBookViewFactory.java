/*
 * Supplies the audiobook screen's View contract by taking the AudioBookActivity from a provider
 * and passing it to AudioBookModule.providesView. The instance get() and the static
 * provideInstance share the same steps: fetch the activity, convert it through the module, then
 * null-check the result.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.di.module;

import com.torletec.zhuozan.dadaabcstudent.audiobook.AudioBookActivity;
import com.torletec.zhuozan.dadaabcstudent.audiobook.AudioBookContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AudioBookViewFactory implements Factory<AudioBookContract.View> {

    /**
     * These fields are assigned by the constructor.
     */
    private AudioBookModule module;

    private Provider<AudioBookActivity> activityProvider;

    public AudioBookViewFactory(
            AudioBookModule module, Provider<AudioBookActivity> activityProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
    }

    @Override
    public AudioBookContract.View get() {
        // The provider is queried on every call. A null from providesView throws a
        // NullPointerException carrying the message below.
        return Preconditions.checkNotNull(
                module.providesView(activityProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AudioBookContract.View provideInstance(
            AudioBookModule module, Provider<AudioBookActivity> activityProvider) {
        // Static route for callers that hold only a module and a provider. It leaves the null
        // check to proxyProvidesView.
        return proxyProvidesView(module, activityProvider.get());
    }

    public static AudioBookContract.View proxyProvidesView(
            AudioBookModule module, AudioBookActivity activity) {
        return Preconditions.checkNotNull(
                module.providesView(activity),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
