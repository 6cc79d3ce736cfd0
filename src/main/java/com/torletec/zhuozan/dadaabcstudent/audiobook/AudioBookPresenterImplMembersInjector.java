/*
 * Assigns the view and apiService fields of an existing AudioBookPresenterImpl from two Providers.
 * AudioBookPresenterImplFactory also calls the static setters directly, right after it constructs
 * a presenter.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AudioBookPresenterImplMembersInjector
    implements MembersInjector {
  private Provider<AudioBookContract.View> viewProvider;

  private Provider<ApiService> apiServiceProvider;

  public AudioBookPresenterImplMembersInjector(
      Provider<AudioBookContract.View> viewProvider,
      Provider<ApiService> apiServiceProvider) {
    this.viewProvider = viewProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(Object instance) {
    // The cast throws ClassCastException when the object is not an AudioBookPresenterImpl.
    injectFields((AudioBookPresenterImpl) instance);
  }

  public void injectFields(AudioBookPresenterImpl instance) {
    // Each call asks each provider once, in a fixed order: view first, then apiService.
    injectView(instance, viewProvider.get());
    injectApiService(instance, apiServiceProvider.get());
  }

  /**
   * This replaces whatever view the field already holds, including one stored by the constructor.
   */
  public static void injectView(
      AudioBookPresenterImpl instance, AudioBookContract.View view) {
    instance.view = view;
  }

  public static void injectApiService(AudioBookPresenterImpl instance, ApiService apiService) {
    instance.apiService = apiService;
  }
}
