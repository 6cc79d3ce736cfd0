/*
 * Creates OralPracticeHomePresenter instances for Dagger. The presenter is constructed first, and
 * its fields are filled through the static setters of OralPracticeHomePresenterMembersInjector.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.home;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the presenter through its constructor and then fills its fields, so the view arrives by
 * constructor and by field.
 */
public final class OralPracticeHomePresenterFactory implements Factory<OralPracticeHomePresenter> {
  private final Provider<OralPracticeHomeContract.View> viewProvider;

  private final Provider<ApiService> apiServiceProvider;

  public OralPracticeHomePresenterFactory(Provider<OralPracticeHomeContract.View> viewProvider,
      Provider<ApiService> apiServiceProvider) {
    this.viewProvider = viewProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public OralPracticeHomePresenter get() {
    // viewProvider is asked twice here, once for the constructor and once for the field, so both
    // receive whatever that provider returns on each call.
    OralPracticeHomePresenter instance = newInstance(viewProvider.get());
    OralPracticeHomePresenterMembersInjector.injectView(instance, viewProvider.get());
    OralPracticeHomePresenterMembersInjector.injectApiService(instance, apiServiceProvider.get());
    return instance;
  }

  public static OralPracticeHomePresenterFactory create(Provider<OralPracticeHomeContract.View> viewProvider,
      Provider<ApiService> apiServiceProvider) {
    return new OralPracticeHomePresenterFactory(viewProvider, apiServiceProvider);
  }

  /**
   * Builds without filling fields; view and apiService stay unset until injectView and
   * injectApiService run.
   */
  public static OralPracticeHomePresenter newInstance(OralPracticeHomeContract.View view) {
    return new OralPracticeHomePresenter(view);
  }
}
