/*
 * Sets OralPracticeHomePresenter's view and apiService fields. injectMembers takes one value from
 * each provider and assigns them through the static injectView and injectApiService.
 * OralPracticeHomePresenterFactory also calls those two directly after constructing a presenter.
 * Each assignment is direct, with no null check.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.home;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OralPracticeHomePresenterMembersInjector implements MembersInjector<OralPracticeHomePresenter> {
  private final Provider<OralPracticeHomeContract.View> viewProvider;

  private final Provider<ApiService> apiServiceProvider;

  public OralPracticeHomePresenterMembersInjector(Provider<OralPracticeHomeContract.View> viewProvider,
      Provider<ApiService> apiServiceProvider) {
    this.viewProvider = viewProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<OralPracticeHomePresenter> create(
      Provider<OralPracticeHomeContract.View> viewProvider, Provider<ApiService> apiServiceProvider) {
    return new OralPracticeHomePresenterMembersInjector(viewProvider, apiServiceProvider);
  }

  /**
   * Calling it again replaces both fields with fresh values from the providers.
   */
  @Override
  public void injectMembers(OralPracticeHomePresenter instance) {
    injectView(instance, viewProvider.get());
    injectApiService(instance, apiServiceProvider.get());
  }

  public static void injectView(OralPracticeHomePresenter instance, OralPracticeHomeContract.View view) {
    instance.view = view;
  }

  public static void injectApiService(OralPracticeHomePresenter instance, ApiService apiService) {
    instance.apiService = apiService;
  }
}
