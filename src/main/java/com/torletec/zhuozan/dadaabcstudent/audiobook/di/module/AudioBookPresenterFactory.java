/*
 * Supplies the audiobook screen's Presenter contract by taking an AudioBookPresenterImpl from a
 * provider and passing it through AudioBookModule.providesPresenter. The instance method get() and
 * the static provideInstance follow the same path: fetch from the provider, hand the result to the
 * module, then reject a null result.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.di.module;

import com.torletec.zhuozan.dadaabcstudent.audiobook.AudioBookContract;
import com.torletec.zhuozan.dadaabcstudent.audiobook.AudioBookPresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AudioBookPresenterFactory implements Factory<AudioBookContract.Presenter> {

    /**
     * These fields are assigned by the constructor.
     */
    private AudioBookModule module;

    /**
     * The provider is queried on each get() or provideInstance call. Whether it returns a fresh or
     * a shared implementation depends on the provider.
     */
    private Provider<AudioBookPresenterImpl> presenterProvider;

    public AudioBookPresenterFactory(
            AudioBookModule module, Provider<AudioBookPresenterImpl> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public AudioBookContract.Presenter get() {
        // If providesPresenter returns null, checkNotNull throws a NullPointerException with the
        // message below, so null never reaches the injection site.
        return Preconditions.checkNotNull(
                module.providesPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AudioBookContract.Presenter provideInstance(
            AudioBookModule module, Provider<AudioBookPresenterImpl> presenterProvider) {
        // Unwraps the provider first, so the null check stays in one place,
        // proxyProvidesPresenter.
        return proxyProvidesPresenter(module, presenterProvider.get());
    }

    public static AudioBookContract.Presenter proxyProvidesPresenter(
            AudioBookModule module, AudioBookPresenterImpl presenter) {
        return Preconditions.checkNotNull(
                module.providesPresenter(presenter),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
