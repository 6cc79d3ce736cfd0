/*
 * Builds a new ProfilePresenter on each get(), handing the view to the constructor and the API
 * service, cache manager and account manager to the static setters of
 * ProfilePresenterMembersInjector. Providers are stored when the factory is built and queried only
 * when get() runs, so each get() asks every provider once and returns a distinct presenter.
 * newProfilePresenter skips the field setup.
 */
package com.torletec.zhuozan.dadaabcstudent.main.profile;

import com.torletec.zhuozan.dadaabcstudent.common.AccountManager;
import com.torletec.zhuozan.dadaabcstudent.common.ApiService;
import com.torletec.zhuozan.dadaabcstudent.provider.local.CacheManger;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ProfilePresenterFactory
    implements Factory<ProfilePresenter> {
  /**
   * Held unresolved until get(), so a dependency is only needed at the moment a presenter is
   * created.
   */
  private Provider<ProfileContract.View> viewProvider;

  private Provider<ApiService> apiServiceProvider;

  private Provider<CacheManger> cacheManagerProvider;

  private Provider<AccountManager> accountManagerProvider;

  public ProfilePresenterFactory(
      Provider<ProfileContract.View> viewProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<CacheManger> cacheManagerProvider,
      Provider<AccountManager> accountManagerProvider) {
    this.viewProvider = viewProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.cacheManagerProvider = cacheManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  /**
   * Delegates to the static builder so that callers with their own providers get the identical
   * construction sequence.
   */
  @Override
  public ProfilePresenter get() {
    return createPresenter(viewProvider, apiServiceProvider, cacheManagerProvider, accountManagerProvider);
  }

  /**
   * The view comes in through the constructor, and the other three dependencies are set as fields
   * after construction. The ProfilePresenter constructor must therefore not use apiService,
   * cacheManager or accountManager, because they are still unset while it runs.
   */
  public static ProfilePresenter createPresenter(
      Provider<ProfileContract.View> viewProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<CacheManger> cacheManagerProvider,
      Provider<AccountManager> accountManagerProvider) {
    ProfilePresenter presenter = new ProfilePresenter(viewProvider.get());
    ProfilePresenterMembersInjector.injectApiService(presenter, apiServiceProvider.get());
    ProfilePresenterMembersInjector.injectCacheManager(presenter, cacheManagerProvider.get());
    ProfilePresenterMembersInjector.injectAccountManager(presenter, accountManagerProvider.get());
    return presenter;
  }

  /**
   * Proxies {@link ProfilePresenter#ProfilePresenter(ProfileContract.View)}.
   */
  public static ProfilePresenter newProfilePresenter(
      ProfileContract.View view) {
    // Only the view is supplied here; apiService, cacheManager and accountManager keep their
    // default values until something injects them.
    return new ProfilePresenter(view);
  }
}
