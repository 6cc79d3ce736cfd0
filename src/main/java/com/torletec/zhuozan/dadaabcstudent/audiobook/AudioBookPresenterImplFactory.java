/*
 * Creates AudioBookPresenterImpl objects. get() goes through createPresenter to the static
 * providePresenter, which constructs a presenter with a view and then sets its view and apiService
 * fields through AudioBookPresenterImplMembersInjector. providePresenterInstance only runs the
 * constructor.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AudioBookPresenterImplFactory implements Factory {
  private Provider<AudioBookContract.View> viewProvider;

  private Provider<ApiService> apiServiceProvider;

  public AudioBookPresenterImplFactory(
      Provider<AudioBookContract.View> viewProvider,
      Provider<ApiService> apiServiceProvider) {
    this.viewProvider = viewProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public Object get() {
    return createPresenter();
  }

  public AudioBookPresenterImpl createPresenter() {
    return providePresenter(viewProvider, apiServiceProvider);
  }

  public static AudioBookPresenterImpl providePresenter(
      Provider<AudioBookContract.View> viewProvider,
      Provider<ApiService> apiServiceProvider) {
    // viewProvider.get() is called here for the constructor and again below for injectView, so the
    // provider is asked twice for each presenter.
    AudioBookPresenterImpl audioBookPresenterImpl =
        new AudioBookPresenterImpl(viewProvider.get());
    AudioBookPresenterImplMembersInjector.injectView(
        audioBookPresenterImpl, viewProvider.get());
    // apiService is assigned only after the constructor returns, so it is not set by this code
    // while the constructor runs.
    AudioBookPresenterImplMembersInjector.injectApiService(
        audioBookPresenterImpl, apiServiceProvider.get());
    return audioBookPresenterImpl;
  }

  /**
   * Only the constructor runs here, so no field injection takes place and apiService is not
   * assigned by this path.
   */
  public static AudioBookPresenterImpl providePresenterInstance(
      AudioBookContract.View view) {
    return new AudioBookPresenterImpl(view);
  }
}
