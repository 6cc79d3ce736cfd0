package com.torletec.zhuozan.dadaabcstudent.audiobook;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the presenter from the view and the API service, then runs field injection on the new
 * instance.
 */
public final class AudioBookPresenterImplFactory implements Factory {
  private Provider<AudioBookContract.View> moduleProvider;

  private Provider<ApiService> dependencyProvider;

  public AudioBookPresenterImplFactory(
      Provider<AudioBookContract.View> moduleProvider,
      Provider<ApiService> dependencyProvider) {
    this.moduleProvider = moduleProvider;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public Object get() {
    return createPresenter();
  }

  public AudioBookPresenterImpl createPresenter() {
    return providePresenter(moduleProvider, dependencyProvider);
  }

  public static AudioBookPresenterImpl providePresenter(
      Provider<AudioBookContract.View> moduleProvider,
      Provider<ApiService> dependencyProvider) {
    // The view provider is called twice, once for the constructor and once for the field. Unless
    // the provider is scoped, these can be two different view objects.
    AudioBookPresenterImpl audioBookPresenterImpl =
        new AudioBookPresenterImpl(moduleProvider.get());
    AudioBookPresenterImplMembersInjector.injectPresenter(
        audioBookPresenterImpl, moduleProvider.get());
    AudioBookPresenterImplMembersInjector.injectDependency(
        audioBookPresenterImpl, dependencyProvider.get());
    return audioBookPresenterImpl;
  }

  /**
   * Uses the constructor only. The view and api fields are left unset.
   */
  public static AudioBookPresenterImpl providePresenterInstance(
      AudioBookContract.View module) {
    return new AudioBookPresenterImpl(module);
  }
}
