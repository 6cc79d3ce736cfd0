package com.torletec.zhuozan.dadaabcstudent.main.profile;

import com.torletec.zhuozan.dadaabcstudent.common.AccountManager;
import com.torletec.zhuozan.dadaabcstudent.common.ApiService;
import com.torletec.zhuozan.dadaabcstudent.provider.local.CacheManger;

import javax.inject.Provider;

import dagger.MembersInjector;

/**
 * Injects the three fields of ProfilePresenter that are not passed to its constructor; the view
 * comes through the constructor instead.
 */
public final class ProfilePresenterMembersInjector
    implements MembersInjector<ProfilePresenter> {
  private Provider<ApiService> repoProvider;

  private Provider<CacheManger> apiProvider;

  private Provider<AccountManager> sessionProvider;

  public ProfilePresenterMembersInjector(
      Provider<ApiService> repoProvider,
      Provider<CacheManger> apiProvider,
      Provider<AccountManager> sessionProvider) {
    this.repoProvider = repoProvider;
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
  }

  /**
   * Fields are set in this order: repository, then api, then session. Each provider is called once
   * per call of this method.
   */
  @Override
  public void injectMembers(ProfilePresenter instance) {
    injectRepository(instance, repoProvider.get());
    injectApi(instance, apiProvider.get());
    injectSession(instance, sessionProvider.get());
  }

  /**
   * These setters write package-visible fields directly; renaming or making those fields private
   * breaks both this class and ProfilePresenterFactory.
   */
  public static void injectRepository(ProfilePresenter instance, ApiService repository) {
    instance.apiService = repository;
  }

  public static void injectApi(ProfilePresenter instance, CacheManger api) {
    instance.cacheManager = api;
  }

  public static void injectSession(ProfilePresenter instance, AccountManager session) {
    instance.accountManager = session;
  }
}
