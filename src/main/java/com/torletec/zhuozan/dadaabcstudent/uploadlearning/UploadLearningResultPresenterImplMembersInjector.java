/*
 * Writes the two injected fields of UploadLearningResultPresenterImpl from providers; the static
 * setters are shared with the factory, which calls them right after construction.
 */
package com.torletec.zhuozan.dadaabcstudent.uploadlearning;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;
import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets the API service and the user preferences on UploadLearningResultPresenterImpl.
 */
public final class UploadLearningResultPresenterImplMembersInjector implements MembersInjector<UploadLearningResultPresenterImpl> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<PropertyPreference> userPreferencesProvider;

  public UploadLearningResultPresenterImplMembersInjector(Provider<ApiService> apiServiceProvider,
      Provider<PropertyPreference> userPreferencesProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public void injectMembers(UploadLearningResultPresenterImpl instance) {
    // apiService is set before userPreferences, each from a fresh provider call, and any values
    // already there are replaced.
    injectApiService(instance, apiServiceProvider.get());
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  public static void injectApiService(UploadLearningResultPresenterImpl instance, ApiService apiService) {
    // A direct field write; Kotlin gives a lateinit field the property's visibility, which is what
    // lets this Java code reach it.
    instance.apiService = apiService;
  }

  public static void injectUserPreferences(UploadLearningResultPresenterImpl instance, PropertyPreference userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
