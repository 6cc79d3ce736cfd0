/*
 * Builds the dubbing list Presenter contract from a DubbingListPresenterImpl fetched through a
 * provider, converted by DubbingListModule.providesPresenter and checked for null. Callers may
 * construct it directly or via create, which only stores the two arguments. The provider is not
 * consulted until get() or provideInstance runs.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.di.module;

import com.torletec.zhuozan.dadaabcstudent.audiobook.list.dubbing.DubbingListContract;
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.dubbing.DubbingListPresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DubbingListPresenterFactory implements Factory<DubbingListContract.Presenter> {

    /**
     * These fields are assigned by the constructor or by create().
     */
    private DubbingListModule module;

    private Provider<DubbingListPresenterImpl> presenterProvider;

    public DubbingListPresenterFactory(
            DubbingListModule module, Provider<DubbingListPresenterImpl> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    public static DubbingListPresenterFactory create(
            DubbingListModule module, Provider<DubbingListPresenterImpl> presenterProvider) {
        return new DubbingListPresenterFactory(module, presenterProvider);
    }

    @Override
    public DubbingListContract.Presenter get() {
        // Order matters here. The provider is resolved first, then the module converts the result,
        // then checkNotNull throws a NullPointerException with the message below if the conversion
        // gave null.
        return Preconditions.checkNotNull(
                module.providesPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static DubbingListContract.Presenter provideInstance(
            DubbingListModule module, Provider<DubbingListPresenterImpl> presenterProvider) {
        return proxyProvidesPresenter(module, presenterProvider.get());
    }

    /**
     * Skips the provider entirely, for callers that already hold an implementation. It still
     * applies the same null check.
     */
    public static DubbingListContract.Presenter proxyProvidesPresenter(
            DubbingListModule module, DubbingListPresenterImpl presenter) {
        return Preconditions.checkNotNull(
                module.providesPresenter(presenter),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
