/*
 * Turns an AudioResultPresenterImpl from a provider into the result screen's Presenter contract
 * via AudioBookResultModule.providesPresenter, and refuses a null result. The instance method
 * get() uses the stored module and provider. provideInstance and proxyProvidesPresenter let a
 * caller pass them in directly, and proxyProvidesPresenter takes an already-built implementation.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.di.module;

import com.torletec.zhuozan.dadaabcstudent.audiobook.result.AudioBookResultContract;
import com.torletec.zhuozan.dadaabcstudent.audiobook.result.AudioResultPresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AudioResultPresenterFactory implements Factory<AudioBookResultContract.Presenter> {

    /**
     * These fields are assigned by the constructor.
     */
    private AudioBookResultModule module;

    /**
     * Dereferenced on every get(). The constructor does not check it, so a null provider surfaces
     * as a NullPointerException only when get() runs.
     */
    private Provider<AudioResultPresenterImpl> presenterProvider;

    public AudioResultPresenterFactory(
            AudioBookResultModule module, Provider<AudioResultPresenterImpl> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public AudioBookResultContract.Presenter get() {
        return Preconditions.checkNotNull(
                module.providesPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AudioBookResultContract.Presenter provideInstance(
            AudioBookResultModule module, Provider<AudioResultPresenterImpl> presenterProvider) {
        return proxyProvidesPresenter(module, presenterProvider.get());
    }

    public static AudioBookResultContract.Presenter proxyProvidesPresenter(
            AudioBookResultModule module, AudioResultPresenterImpl presenter) {
        // checkNotNull returns the module's result unchanged when it is non-null, and otherwise
        // throws a NullPointerException with the message below.
        return Preconditions.checkNotNull(
                module.providesPresenter(presenter),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
