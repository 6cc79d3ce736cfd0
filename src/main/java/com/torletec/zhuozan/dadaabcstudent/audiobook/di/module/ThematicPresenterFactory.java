/*
 * Supplies the thematic audiobook Presenter contract. An AudioBookThematicPresenterImpl is taken
 * from a provider, converted by AudioBookThematicModule.providesPresenter, and checked so that
 * null is never returned. The instance and static methods differ only in where the module and
 * provider come from.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.di.module;

import com.torletec.zhuozan.dadaabcstudent.audiobook.thematic.AudioBookThematicContract;
import com.torletec.zhuozan.dadaabcstudent.audiobook.thematic.AudioBookThematicPresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ThematicPresenterFactory implements Factory<AudioBookThematicContract.Presenter> {

    /**
     * These fields are assigned by the constructor.
     */
    private AudioBookThematicModule module;

    private Provider<AudioBookThematicPresenterImpl> presenterProvider;

    public ThematicPresenterFactory(
            AudioBookThematicModule module, Provider<AudioBookThematicPresenterImpl> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public AudioBookThematicContract.Presenter get() {
        // Each call resolves the provider again. If the module returns null, checkNotNull throws a
        // NullPointerException with the message below.
        return Preconditions.checkNotNull(
                module.providesPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AudioBookThematicContract.Presenter provideInstance(
            AudioBookThematicModule module, Provider<AudioBookThematicPresenterImpl> presenterProvider) {
        // Resolves the provider, then relies on proxyProvidesPresenter for the conversion and the
        // null check.
        return proxyProvidesPresenter(module, presenterProvider.get());
    }

    public static AudioBookThematicContract.Presenter proxyProvidesPresenter(
            AudioBookThematicModule module, AudioBookThematicPresenterImpl presenter) {
        return Preconditions.checkNotNull(
                module.providesPresenter(presenter),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
