/*
 * Fills an already built SplashScreenPresenter by writing its view and apiService fields from two
 * providers. injectMembers pulls both values and passes them to the static setters, which other
 * code can also call when it already holds the values.
 */
package com.torletec.zhuozan.dadaabcstudent.ui.splashScreen;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets the view and the ApiService fields of {@link SplashScreenPresenter}.
 */
public final class SplashScreenPresenterMembersInjector implements MembersInjector<SplashScreenPresenter> {
  private final Provider<SplashScreenContract.View> viewProvider;

  private final Provider<ApiService> apiServiceProvider;

  public SplashScreenPresenterMembersInjector(Provider<SplashScreenContract.View> viewProvider,
      Provider<ApiService> apiServiceProvider) {
    this.viewProvider = viewProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<SplashScreenPresenter> create(
      Provider<SplashScreenContract.View> viewProvider, Provider<ApiService> apiServiceProvider) {
    return new SplashScreenPresenterMembersInjector(viewProvider, apiServiceProvider);
  }

  @Override
  public void injectMembers(SplashScreenPresenter instance) {
    // The view is set before apiService, and each call takes fresh values from the providers
    // instead of reusing earlier ones.
    injectView(instance, viewProvider.get());
    injectApiService(instance, apiServiceProvider.get());
  }

  public static void injectView(SplashScreenPresenter instance, SplashScreenContract.View view) {
    // A plain field write, so the field must be reachable from this package and no setter logic
    // runs.
    instance.view = view;
  }

  public static void injectApiService(SplashScreenPresenter instance, ApiService apiService) {
    instance.apiService = apiService;
  }
}
