/*
 * Builds a wired AccountInfoPresenter. The view goes in through the constructor, then the API
 * service, cache manager and account manager are written onto its fields through
 * AccountInfoPresenterMembersInjector's static helpers. get calls the no-argument provide, which
 * passes the four stored providers to the static provide that does the work.
 * newAccountInfoPresenter only runs the constructor and leaves those three fields unset.
 */
package com.torletec.zhuozan.dadaabcstudent.account.accountinfo;

import com.torletec.zhuozan.dadaabcstudent.common.AccountManager;
import com.torletec.zhuozan.dadaabcstudent.common.ApiService;
import com.torletec.zhuozan.dadaabcstudent.provider.local.CacheManger;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AccountInfoPresenterFactory implements Factory<AccountInfoPresenter> {
    private Provider<AccountInfoContract.View> viewProvider;
    private Provider<ApiService> apiServiceProvider;
    private Provider<CacheManger> cacheManagerProvider;
    private Provider<AccountManager> accountManagerProvider;

    public AccountInfoPresenterFactory(Provider<AccountInfoContract.View> viewProvider, Provider<ApiService> apiServiceProvider, Provider<CacheManger> cacheManagerProvider, Provider<AccountManager> accountManagerProvider) {
        this.viewProvider = viewProvider;
        this.apiServiceProvider = apiServiceProvider;
        this.cacheManagerProvider = cacheManagerProvider;
        this.accountManagerProvider = accountManagerProvider;
    }

    @Override
    public AccountInfoPresenter get() {
        return provide();
    }

    public static AccountInfoPresenter newAccountInfoPresenter(AccountInfoContract.View view) {
        return new AccountInfoPresenter(view);
    }

    public AccountInfoPresenter provide() {
        return provide(this.viewProvider, this.apiServiceProvider, this.cacheManagerProvider, this.accountManagerProvider);
    }

    public static AccountInfoPresenter provide(Provider<AccountInfoContract.View> view, Provider<ApiService> apiService, Provider<CacheManger> cacheManager, Provider<AccountManager> accountManager) {
        // The constructor must run first because the injection helpers need an instance to write
        // into. Each call creates a new presenter and reads one value from every provider, so the
        // scoping of those providers decides whether presenters share services.
        AccountInfoPresenter instance = new AccountInfoPresenter(view.get());
        AccountInfoPresenterMembersInjector.injectApiService(instance, apiService.get());
        AccountInfoPresenterMembersInjector.injectCacheManager(instance, cacheManager.get());
        AccountInfoPresenterMembersInjector.injectAccountManager(instance, accountManager.get());
        return instance;
    }
}
