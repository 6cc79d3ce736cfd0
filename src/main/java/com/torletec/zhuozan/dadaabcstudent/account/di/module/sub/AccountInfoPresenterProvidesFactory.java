/*
 * Hands out AccountInfoContract.Presenter by passing an AccountInfoPresenter to
 * AccountSubModule.providesAccountInfoPresenter. Every get runs the instance provide, then the
 * Provider overload, which asks the provider for a presenter each time. That presenter goes to the
 * overload that calls the module and rejects null. Nothing is cached here, so whether the same
 * presenter comes back depends on the provider.
 */
package com.torletec.zhuozan.dadaabcstudent.account.di.module.sub;

import com.torletec.zhuozan.dadaabcstudent.account.accountinfo.AccountInfoContract;
import com.torletec.zhuozan.dadaabcstudent.account.accountinfo.AccountInfoPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the AccountInfo presenter contract from the concrete presenter.
 */
public final class AccountInfoPresenterProvidesFactory implements Factory<AccountInfoContract.Presenter> {
    private AccountSubModule module;
    /**
     * Asked for a presenter once per get call.
     */
    private Provider<AccountInfoPresenter> presenterProvider;

    public AccountInfoPresenterProvidesFactory(AccountSubModule module, Provider<AccountInfoPresenter> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public AccountInfoContract.Presenter get() {
        return provide();
    }

    public static AccountInfoContract.Presenter provide(AccountSubModule module, AccountInfoPresenter presenter) {
        // A null from providesAccountInfoPresenter throws a NullPointerException with this
        // message.
        return Preconditions.checkNotNull(module.providesAccountInfoPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }

    public AccountInfoContract.Presenter provide() {
        return provide(this.module, this.presenterProvider);
    }

    /**
     * Takes a Provider rather than a presenter; that parameter type alone tells it apart from the
     * null-checking overload.
     */
    public static AccountInfoContract.Presenter provide(AccountSubModule module, Provider<AccountInfoPresenter> presenterProvider) {
        return provide(module, presenterProvider.get());
    }
}
