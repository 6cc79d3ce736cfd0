/*
 * Sets three fields on an existing ReservationPresenter: view, repository and cacheManager, in
 * that order. Unlike the profile injector it also writes the view, so after each injection the
 * view field holds the value from viewProvider. Each static setter is a direct assignment that
 * ReservationPresenterFactory reuses after construction.
 */
package com.torletec.zhuozan.dadaabcstudent.main.reservation;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;
import com.torletec.zhuozan.dadaabcstudent.provider.local.CacheManger;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class ReservationPresenterMembersInjector
    implements MembersInjector<ReservationPresenter> {
  private Provider<ReservationContract.ReservationView> viewProvider;

  private Provider<ApiService> repoProvider;

  private Provider<CacheManger> cacheManagerProvider;

  public ReservationPresenterMembersInjector(
      Provider<ReservationContract.ReservationView> viewProvider,
      Provider<ApiService> repoProvider,
      Provider<CacheManger> cacheManagerProvider) {
    this.viewProvider = viewProvider;
    this.repoProvider = repoProvider;
    this.cacheManagerProvider = cacheManagerProvider;
  }

  @Override
  public void injectMembers(ReservationPresenter instance) {
    injectView(instance, viewProvider.get());
    injectRepository(instance, repoProvider.get());
    injectCacheManager(instance, cacheManagerProvider.get());
  }

  public static void injectView(ReservationPresenter instance, ReservationContract.ReservationView view) {
    instance.view = view;
  }

  /**
   * Takes an ApiService despite the parameter name; a null argument is stored as is.
   */
  public static void injectRepository(ReservationPresenter instance, ApiService repository) {
    instance.repository = repository;
  }

  public static void injectCacheManager(ReservationPresenter instance, CacheManger cacheManager) {
    instance.cacheManager = cacheManager;
  }
}
