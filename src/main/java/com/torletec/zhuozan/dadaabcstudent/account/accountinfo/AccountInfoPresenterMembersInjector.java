/*
 * Sets the API service, cache manager and account manager fields on an AccountInfoPresenter that
 * already exists. injectMembers forwards to inject, which fetches one value from each stored
 * provider and passes it to the matching static helper. AccountInfoPresenterFactory calls the same
 * helpers right after constructing a presenter, so both paths write the fields the same way.
 */
package com.torletec.zhuozan.dadaabcstudent.account.accountinfo;

import com.torletec.zhuozan.dadaabcstudent.common.AccountManager;
import com.torletec.zhuozan.dadaabcstudent.common.ApiService;
import com.torletec.zhuozan.dadaabcstudent.provider.local.CacheManger;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AccountInfoPresenterMembersInjector implements MembersInjector<AccountInfoPresenter> {
    private Provider<ApiService> apiServiceProvider;
    private Provider<CacheManger> cacheManagerProvider;
    private Provider<AccountManager> accountManagerProvider;

    public AccountInfoPresenterMembersInjector(Provider<ApiService> apiServiceProvider, Provider<CacheManger> cacheManagerProvider, Provider<AccountManager> accountManagerProvider) {
        this.apiServiceProvider = apiServiceProvider;
        this.cacheManagerProvider = cacheManagerProvider;
        this.accountManagerProvider = accountManagerProvider;
    }

    @Override
    public void injectMembers(AccountInfoPresenter instance) {
        inject(instance);
    }

    public void inject(AccountInfoPresenter instance) {
        // Fields are filled in a fixed order: API service, cache manager, then account manager. If
        // a provider throws, the sequence stops and the fields after it keep their previous
        // values.
        injectApiService(instance, this.apiServiceProvider.get());
        injectCacheManager(instance, this.cacheManagerProvider.get());
        injectAccountManager(instance, this.accountManagerProvider.get());
    }

    public static void injectApiService(AccountInfoPresenter instance, ApiService apiService) {
        // Writes the field directly, so apiService must stay accessible from this package.
        instance.apiService = apiService;
    }

    public static void injectCacheManager(AccountInfoPresenter instance, CacheManger cacheManager) {
        // The value is assigned without a null check, so a null from the provider is stored as it
        // is.
        instance.cacheManager = cacheManager;
    }

    public static void injectAccountManager(AccountInfoPresenter accountInfoPresenter, AccountManager accountManager) {
        accountInfoPresenter.accountManager = accountManager;
    }
}
