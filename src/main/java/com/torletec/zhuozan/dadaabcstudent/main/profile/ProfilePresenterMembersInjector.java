/*
 * Fills the apiService, cacheManager and accountManager fields of an already constructed
 * ProfilePresenter. The instance method pulls one value from each stored provider and routes it
 * through the static setters, which ProfilePresenterFactory also calls right after construction,
 * so both paths write the fields the same way. The view is not set here; it arrives through the
 * presenter's constructor.
 */
package com.torletec.zhuozan.dadaabcstudent.main.profile;

import com.torletec.zhuozan.dadaabcstudent.common.AccountManager;
import com.torletec.zhuozan.dadaabcstudent.common.ApiService;
import com.torletec.zhuozan.dadaabcstudent.provider.local.CacheManger;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class ProfilePresenterMembersInjector
    implements MembersInjector<ProfilePresenter> {
  /**
   * Providers are kept rather than resolved, so every injectMembers call fetches current values.
   */
  private Provider<ApiService> apiServiceProvider;

  private Provider<CacheManger> cacheManagerProvider;

  private Provider<AccountManager> accountManagerProvider;

  public ProfilePresenterMembersInjector(
      Provider<ApiService> apiServiceProvider,
      Provider<CacheManger> cacheManagerProvider,
      Provider<AccountManager> accountManagerProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.cacheManagerProvider = cacheManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  /**
   * Fields are set in this order: apiService, then cacheManager, then accountManager. Each provider
   * is called once per call of this method.
   */
  @Override
  public void injectMembers(ProfilePresenter instance) {
    injectApiService(instance, apiServiceProvider.get());
    injectCacheManager(instance, cacheManagerProvider.get());
    injectAccountManager(instance, accountManagerProvider.get());
  }

  /**
   * Plain assignment with no null check; passing null clears the field.
   */
  public static void injectApiService(ProfilePresenter instance, ApiService apiService) {
    instance.apiService = apiService;
  }

  public static void injectCacheManager(ProfilePresenter instance, CacheManger cacheManager) {
    instance.cacheManager = cacheManager;
  }

  public static void injectAccountManager(ProfilePresenter instance, AccountManager accountManager) {
    instance.accountManager = accountManager;
  }
}
