package com.torletec.zhuozan.dadaabcstudent.main.profile;

import com.torletec.zhuozan.dadaabcstudent.common.AccountManager;
import com.torletec.zhuozan.dadaabcstudent.common.ApiService;
import com.torletec.zhuozan.dadaabcstudent.provider.local.CacheManger;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ProfilePresenterFactory
    implements Factory<ProfilePresenter> {
  private Provider<ProfileContract.View> viewProvider;

  private Provider<ApiService> repoProvider;

  private Provider<CacheManger> apiProvider;

  private Provider<AccountManager> sessionProvider;

  /**
   * Stores the four providers and does no work until get is called, so building the factory never
   * creates a presenter.
   */
  public ProfilePresenterFactory(
      Provider<ProfileContract.View> viewProvider,
      Provider<ApiService> repoProvider,
      Provider<CacheManger> apiProvider,
      Provider<AccountManager> sessionProvider) {
    this.viewProvider = viewProvider;
    this.repoProvider = repoProvider;
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public ProfilePresenter get() {
    return createPresenter(viewProvider, repoProvider, apiProvider, sessionProvider);
  }

  /**
   * The view comes in through the constructor, and the other three dependencies are set as fields
   * after construction. The ProfilePresenter constructor must therefore not use repository, api or
   * session, because they are still unset while it runs.
   */
  public static ProfilePresenter createPresenter(
      Provider<ProfileContract.View> viewProvider,
      Provider<ApiService> repoProvider,
      Provider<CacheManger> apiProvider,
      Provider<AccountManager> sessionProvider) {
    // Each provider is called exactly once here, so every call to get produces a new presenter
    // with freshly provided dependencies.
    ProfilePresenter presenter = new ProfilePresenter(viewProvider.get());
    ProfilePresenterMembersInjector.injectRepository(presenter, repoProvider.get());
    ProfilePresenterMembersInjector.injectApi(presenter, apiProvider.get());
    ProfilePresenterMembersInjector.injectSession(presenter, sessionProvider.get());
    return presenter;
  }

  /**
   * Proxies {@link ProfilePresenter#ProfilePresenter(ProfileContract.View)}.
   */
  public static ProfilePresenter newProfilePresenter(
      ProfileContract.View view) {
    return new ProfilePresenter(view);
  }
}
