/*
 * Creates a new ReservationPresenter on each get(), passing a view to its constructor and then
 * filling view, repository and cache manager through the static setters of
 * ReservationPresenterMembersInjector. The ApiService provider is stored as repoProvider, and its
 * value lands in the presenter's repository field.
 */
package com.torletec.zhuozan.dadaabcstudent.main.reservation;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;
import com.torletec.zhuozan.dadaabcstudent.provider.local.CacheManger;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ReservationPresenterFactory implements Factory<ReservationPresenter> {
  private Provider<ReservationContract.ReservationView> viewProvider;

  private Provider<ApiService> repoProvider;

  private Provider<CacheManger> cacheManagerProvider;

  public ReservationPresenterFactory(
      Provider<ReservationContract.ReservationView> viewProvider,
      Provider<ApiService> repoProvider,
      Provider<CacheManger> cacheManagerProvider) {
    this.viewProvider = viewProvider;
    this.repoProvider = repoProvider;
    this.cacheManagerProvider = cacheManagerProvider;
  }

  @Override
  public ReservationPresenter get() {
    return createPresenter(viewProvider, repoProvider, cacheManagerProvider);
  }

  public static ReservationPresenter createPresenter(
      Provider<ReservationContract.ReservationView> viewProvider,
      Provider<ApiService> repoProvider,
      Provider<CacheManger> cacheManagerProvider) {
    // The view provider is queried twice, once here for the constructor and once on the next line
    // for the view field; the field ends up holding whatever that second call returns.
    ReservationPresenter presenter = new ReservationPresenter(viewProvider.get());
    ReservationPresenterMembersInjector.injectView(presenter, viewProvider.get());
    ReservationPresenterMembersInjector.injectRepository(presenter, repoProvider.get());
    ReservationPresenterMembersInjector.injectCacheManager(presenter, cacheManagerProvider.get());
    return presenter;
  }

  /**
   * Proxies {@link ReservationPresenter#ReservationPresenter(ReservationContract.ReservationView)}.
   */
  public static ReservationPresenter newReservationPresenter(
      ReservationContract.ReservationView view) {
    // Constructs with just the view and leaves repository and cacheManager unset.
    return new ReservationPresenter(view);
  }
}
