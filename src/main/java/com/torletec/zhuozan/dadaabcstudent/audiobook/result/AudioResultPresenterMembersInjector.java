/*
 * Sets the view and apiService fields on an existing AudioResultPresenterImpl. injectMembers
 * forwards to injectFields, which takes one value from each provider and hands it to the static
 * setters; the factory calls the same setters after construction. The providers sit in final
 * fields, so each injector stays bound to one pair of providers.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.result;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AudioResultPresenterMembersInjector
    implements MembersInjector<AudioResultPresenterImpl> {
  private final Provider<AudioBookResultContract.View> viewProvider;

  private final Provider<ApiService> apiServiceProvider;

  public AudioResultPresenterMembersInjector(
      Provider<AudioBookResultContract.View> viewProvider,
      Provider<ApiService> apiServiceProvider) {
    this.viewProvider = viewProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(AudioResultPresenterImpl instance) {
    injectFields(instance);
  }

  public void injectFields(AudioResultPresenterImpl instance) {
    setView(instance, viewProvider.get());
    setApiService(instance, apiServiceProvider.get());
  }

  public static void setView(
      AudioResultPresenterImpl instance,
      AudioBookResultContract.View view) {
    instance.view = view;
  }

  public static void setApiService(
      AudioResultPresenterImpl instance,
      ApiService apiService) {
    instance.apiService = apiService;
  }
}
