/*
 * Provides the dubbing rankings Presenter contract by passing a DubbingRankingsPresenter from a
 * provider through DubbingRankingsModule.providesPresenter. get() uses the module and provider
 * stored by the constructor, and provideInstance takes them as arguments. proxyProvidesPresenter
 * takes a ready presenter, and each path ends in the same non-null check.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.di.module;

import com.torletec.zhuozan.dadaabcstudent.audiobook.function.DubbingRankingsContract;
import com.torletec.zhuozan.dadaabcstudent.audiobook.function.DubbingRankingsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DubbingRankingsPresenterFactory implements Factory<DubbingRankingsContract.Presenter> {

    /**
     * These fields are assigned by the constructor.
     */
    private DubbingRankingsModule module;

    /**
     * Resolved lazily, once per get() call, not at construction, so the factory can exist before
     * any presenter is available.
     */
    private Provider<DubbingRankingsPresenter> presenterProvider;

    public DubbingRankingsPresenterFactory(
            DubbingRankingsModule module, Provider<DubbingRankingsPresenter> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public DubbingRankingsContract.Presenter get() {
        return Preconditions.checkNotNull(
                module.providesPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static DubbingRankingsContract.Presenter provideInstance(
            DubbingRankingsModule module, Provider<DubbingRankingsPresenter> presenterProvider) {
        return proxyProvidesPresenter(module, presenterProvider.get());
    }

    public static DubbingRankingsContract.Presenter proxyProvidesPresenter(
            DubbingRankingsModule module, DubbingRankingsPresenter presenter) {
        // A non-null result passes through unchanged. A null result throws a NullPointerException
        // carrying the message below.
        return Preconditions.checkNotNull(
                module.providesPresenter(presenter),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
