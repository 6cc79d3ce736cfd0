/*
 * Obtains the thematic audiobook View contract by fetching the AudioBookThematicActivity from a
 * provider and converting it with AudioBookThematicModule.providesView. Every path, whether the
 * instance get() or the static helpers, ends by throwing if the module returns null.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.di.module;

import com.torletec.zhuozan.dadaabcstudent.audiobook.thematic.AudioBookThematicActivity;
import com.torletec.zhuozan.dadaabcstudent.audiobook.thematic.AudioBookThematicContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ThematicViewFactory implements Factory<AudioBookThematicContract.View> {

    /**
     * These fields are assigned by the constructor.
     */
    private AudioBookThematicModule module;

    /**
     * Kept as a provider, so the activity is looked up when get() runs, not when this factory is
     * constructed.
     */
    private Provider<AudioBookThematicActivity> activityProvider;

    public ThematicViewFactory(
            AudioBookThematicModule module, Provider<AudioBookThematicActivity> activityProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
    }

    @Override
    public AudioBookThematicContract.View get() {
        return Preconditions.checkNotNull(
                module.providesView(activityProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AudioBookThematicContract.View provideInstance(
            AudioBookThematicModule module, Provider<AudioBookThematicActivity> activityProvider) {
        return proxyProvidesView(module, activityProvider.get());
    }

    /**
     * For callers that already hold the activity. The returned view is the module's result,
     * checked for null.
     */
    public static AudioBookThematicContract.View proxyProvidesView(
            AudioBookThematicModule module, AudioBookThematicActivity activity) {
        return Preconditions.checkNotNull(
                module.providesView(activity),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
