package com.torletec.zhuozan.dadaabcstudent.account.accountinfo;

import com.torletec.zhuozan.dadaabcstudent.common.AccountManager;
import com.torletec.zhuozan.dadaabcstudent.common.ApiService;
import com.torletec.zhuozan.dadaabcstudent.provider.local.CacheManger;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds AccountInfoPresenter by constructor injection of the view, then field injection of the
 * other three dependencies.
 */
public final class AccountInfoPresenterFactory implements Factory<AccountInfoPresenter> {
    private Provider<AccountInfoContract.View> viewProvider;
    private Provider<ApiService> schedulerProvider;
    private Provider<CacheManger> dataManagerProvider;
    private Provider<AccountManager> errorHandlerProvider;

    public AccountInfoPresenterFactory(Provider<AccountInfoContract.View> viewProvider, Provider<ApiService> schedulerProvider, Provider<CacheManger> dataManagerProvider, Provider<AccountManager> errorHandlerProvider) {
        this.viewProvider = viewProvider;
        this.schedulerProvider = schedulerProvider;
        this.dataManagerProvider = dataManagerProvider;
        this.errorHandlerProvider = errorHandlerProvider;
    }

    @Override
    public AccountInfoPresenter get() {
        return provide();
    }

    /**
     * Constructs with the view only; the apiService, cacheManager and accountManager fields stay
     * unset unless injected afterwards.
     */
    public static AccountInfoPresenter newAccountInfoPresenter(AccountInfoContract.View view) {
        return new AccountInfoPresenter(view);
    }

    public AccountInfoPresenter provide() {
        return provide(this.viewProvider, this.schedulerProvider, this.dataManagerProvider, this.errorHandlerProvider);
    }

    public static AccountInfoPresenter provide(Provider<AccountInfoContract.View> view, Provider<ApiService> scheduler, Provider<CacheManger> dataManager, Provider<AccountManager> errorHandler) {
        // The constructor runs before any field is set, so the presenter must not use apiService,
        // cacheManager or accountManager while it is being constructed.
        AccountInfoPresenter instance = new AccountInfoPresenter(view.get());
        // The provider names do not match the types: scheduler supplies ApiService, dataManager
        // CacheManger, errorHandler AccountManager.
        AccountInfoPresenterMembersInjector.injectScheduler(instance, scheduler.get());
        AccountInfoPresenterMembersInjector.injectDataManager(instance, dataManager.get());
        AccountInfoPresenterMembersInjector.injectErrorHandler(instance, errorHandler.get());
        return instance;
    }
}
