/*
 * Supplies AudioResultPresenterImpl objects to Dagger, built from an AudioBookResultContract.View
 * provider and an ApiService provider. Both get and create end in createInstance. createInstance
 * calls the constructor with a view, then fills the view and apiService fields through
 * AudioResultPresenterMembersInjector's static setters. newInstance only constructs from the given
 * view.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.result;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AudioResultPresenterFactory implements Factory<AudioResultPresenterImpl> {
  private Provider<AudioBookResultContract.View> viewProvider;

  private Provider<ApiService> apiServiceProvider;

  public AudioResultPresenterFactory(
      Provider<AudioBookResultContract.View> viewProvider,
      Provider<ApiService> apiServiceProvider) {
    this.viewProvider = viewProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public AudioResultPresenterImpl get() {
    return create();
  }

  public AudioResultPresenterImpl create() {
    return createInstance(viewProvider, apiServiceProvider);
  }

  public static AudioResultPresenterImpl createInstance(
      Provider<AudioBookResultContract.View> viewProvider,
      Provider<ApiService> apiServiceProvider) {
    // The view provider is read once for this constructor and once more for setView, so the field
    // holds the later value.
    AudioResultPresenterImpl instance = new AudioResultPresenterImpl(viewProvider.get());
    AudioResultPresenterMembersInjector.setView(instance, viewProvider.get());
    AudioResultPresenterMembersInjector.setApiService(instance, apiServiceProvider.get());

    return instance;
  }

  public static AudioResultPresenterImpl newInstance(
      AudioBookResultContract.View view) {
    return new AudioResultPresenterImpl(view);
  }
}
