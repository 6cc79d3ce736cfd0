/*
 * Makes a new presenter on each get: the view goes to the constructor, then the api service and
 * user preferences are written in through the members injector's static methods. newInstance alone
 * returns a presenter whose injected fields are still unset.
 */
package com.torletec.zhuozan.dadaabcstudent.uploadlearning;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;
import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds UploadLearningResultPresenterImpl from its view and injects its members.
 */
public final class UploadLearningResultPresenterImplFactory implements Factory<UploadLearningResultPresenterImpl> {
  private final Provider<UploadLearningResultContract.View> viewProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<PropertyPreference> userPreferencesProvider;

  public UploadLearningResultPresenterImplFactory(Provider<UploadLearningResultContract.View> viewProvider,
      Provider<ApiService> apiServiceProvider, Provider<PropertyPreference> userPreferencesProvider) {
    this.viewProvider = viewProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public UploadLearningResultPresenterImpl get() {
    // The fields are set only after construction, so the presenter's constructor and init code
    // must not read apiService or userPreferences, or Kotlin's lateinit check throws.
    UploadLearningResultPresenterImpl instance = newInstance(viewProvider.get());
    UploadLearningResultPresenterImplMembersInjector.injectApiService(instance, apiServiceProvider.get());
    UploadLearningResultPresenterImplMembersInjector.injectUserPreferences(instance, userPreferencesProvider.get());
    return instance;
  }

  public static UploadLearningResultPresenterImpl newInstance(UploadLearningResultContract.View view) {
    return new UploadLearningResultPresenterImpl(view);
  }
}
