package com.torletec.zhuozan.dadaabcstudent.account.accountinfo;

import com.torletec.zhuozan.dadaabcstudent.common.AccountManager;
import com.torletec.zhuozan.dadaabcstudent.common.ApiService;
import com.torletec.zhuozan.dadaabcstudent.provider.local.CacheManger;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Field injector for AccountInfoPresenter, reused by AccountInfoPresenterFactory after
 * construction.
 */
public final class AccountInfoPresenterMembersInjector implements MembersInjector<AccountInfoPresenter> {
    private Provider<ApiService> schedulerProvider;
    private Provider<CacheManger> dataManagerProvider;
    private Provider<AccountManager> errorHandlerProvider;

    public AccountInfoPresenterMembersInjector(Provider<ApiService> schedulerProvider, Provider<CacheManger> dataManagerProvider, Provider<AccountManager> errorHandlerProvider) {
        this.schedulerProvider = schedulerProvider;
        this.dataManagerProvider = dataManagerProvider;
        this.errorHandlerProvider = errorHandlerProvider;
    }

    @Override
    public void injectMembers(AccountInfoPresenter instance) {
        inject(instance);
    }

    public void inject(AccountInfoPresenter instance) {
        // Fields are set in a fixed order: apiService, then cacheManager, then accountManager.
        injectScheduler(instance, this.schedulerProvider.get());
        injectDataManager(instance, this.dataManagerProvider.get());
        injectErrorHandler(instance, this.errorHandlerProvider.get());
    }

    public static void injectScheduler(AccountInfoPresenter instance, ApiService scheduler) {
        // Writes the field directly, so apiService must stay accessible from this package;
        // scheduler is an ApiService despite its name.
        instance.apiService = scheduler;
    }

    public static void injectDataManager(AccountInfoPresenter instance, CacheManger dataManager) {
        instance.cacheManager = dataManager;
    }

    public static void injectErrorHandler(AccountInfoPresenter accountInfoPresenter, AccountManager errorHandler) {
        // accountManager receives the value named errorHandler; the parameter name does not
        // reflect its type.
        accountInfoPresenter.accountManager = errorHandler;
    }
}
