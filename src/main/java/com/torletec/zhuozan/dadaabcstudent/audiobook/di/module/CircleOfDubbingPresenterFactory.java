/*
 * Produces the dubbing-circle Presenter contract by pulling a CircleOfDubbingPresenter from a
 * provider and passing it to CircleOfDubbingModule.providesPresenter. get() works from the fields
 * set in the constructor, while provideInstance and proxyProvidesPresenter take their inputs as
 * arguments. All three end in the same non-null check.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.di.module;

import com.torletec.zhuozan.dadaabcstudent.audiobook.function.CircleOfDubbingContract;
import com.torletec.zhuozan.dadaabcstudent.audiobook.function.CircleOfDubbingPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CircleOfDubbingPresenterFactory implements Factory<CircleOfDubbingContract.Presenter> {

    /**
     * These fields are assigned by the constructor.
     */
    private CircleOfDubbingModule module;

    private Provider<CircleOfDubbingPresenter> presenterProvider;

    public CircleOfDubbingPresenterFactory(
            CircleOfDubbingModule module, Provider<CircleOfDubbingPresenter> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public CircleOfDubbingContract.Presenter get() {
        // Each call asks the provider again, so repeated get() calls return whatever the provider
        // gives each time, after the module has converted it.
        return Preconditions.checkNotNull(
                module.providesPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static CircleOfDubbingContract.Presenter provideInstance(
            CircleOfDubbingModule module, Provider<CircleOfDubbingPresenter> presenterProvider) {
        // Resolves the provider, then delegates to proxyProvidesPresenter, so both static paths
        // share one null check.
        return proxyProvidesPresenter(module, presenterProvider.get());
    }

    public static CircleOfDubbingContract.Presenter proxyProvidesPresenter(
            CircleOfDubbingModule module, CircleOfDubbingPresenter presenter) {
        return Preconditions.checkNotNull(
                module.providesPresenter(presenter),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
