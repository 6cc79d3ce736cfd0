/*
 * Produces CompleteInfoContract.Presenter, the type of CompleteInfoActivity's injected field. get
 * goes to the instance provide, which takes a fresh CompleteInfoPresenter from presenterProvider.
 * That presenter is passed to AccountSubModule.providesCompleteInfoPresenter, and a null result is
 * rejected. No instance is stored, so reuse is up to the provider.
 */
package com.torletec.zhuozan.dadaabcstudent.account.di.module.sub;

import com.torletec.zhuozan.dadaabcstudent.account.completeinfo.CompleteInfoContract;
import com.torletec.zhuozan.dadaabcstudent.account.completeinfo.CompleteInfoPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the CompleteInfo presenter contract, mapping the concrete presenter through
 * AccountSubModule.
 */
public final class CompleteInfoPresenterProvidesFactory implements Factory<CompleteInfoContract.Presenter> {
    /**
     * Set in the constructor only; its provides method maps the concrete presenter to the
     * contract.
     */
    private AccountSubModule module;
    private Provider<CompleteInfoPresenter> presenterProvider;

    public CompleteInfoPresenterProvidesFactory(AccountSubModule module, Provider<CompleteInfoPresenter> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public CompleteInfoContract.Presenter get() {
        return provide();
    }

    public static CompleteInfoContract.Presenter provide(AccountSubModule module, CompleteInfoPresenter presenter) {
        // A null from providesCompleteInfoPresenter throws a NullPointerException with this
        // message.
        return Preconditions.checkNotNull(module.providesCompleteInfoPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Delegates to the Provider overload with the stored fields.
     */
    public CompleteInfoContract.Presenter provide() {
        return provide(this.module, this.presenterProvider);
    }

    /**
     * Calls presenterProvider.get on every call, then hands the result to the null-checking
     * overload.
     */
    public static CompleteInfoContract.Presenter provide(AccountSubModule module, Provider<CompleteInfoPresenter> presenterProvider) {
        return provide(module, presenterProvider.get());
    }
}
