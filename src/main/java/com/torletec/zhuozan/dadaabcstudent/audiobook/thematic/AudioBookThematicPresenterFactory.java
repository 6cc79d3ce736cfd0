/*
 * Builds AudioBookThematicPresenterImpl instances for Dagger. get goes through createPresenter to
 * provideInstance, which constructs the presenter with a view and then assigns its view and
 * apiService fields through the members injector's static setters.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.thematic;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AudioBookThematicPresenterFactory implements Factory<AudioBookThematicPresenterImpl> {
  private Provider<AudioBookThematicContract.View> viewProvider;
  private Provider<ApiService> commonProvider;

  public AudioBookThematicPresenterFactory(
      Provider<AudioBookThematicContract.View> viewProvider,
      Provider<ApiService> commonProvider) {
    this.viewProvider = viewProvider;
    this.commonProvider = commonProvider;
  }

  @Override
  public AudioBookThematicPresenterImpl get() {
    return createPresenter();
  }

  public AudioBookThematicPresenterImpl createPresenter() {
    return provideInstance(viewProvider, commonProvider);
  }

  public static AudioBookThematicPresenterImpl provideInstance(
      Provider<AudioBookThematicContract.View> viewProvider, Provider<ApiService> commonProvider) {
    // The view provider is queried twice, once for the constructor and again for setView, so the
    // field ends up holding whatever the second call returns.
    AudioBookThematicPresenterImpl audioBookThematicPresenterImpl =
        new AudioBookThematicPresenterImpl(viewProvider.get());
    AudioBookThematicPresenterMembersInjector.setView(
        audioBookThematicPresenterImpl, viewProvider.get());
    AudioBookThematicPresenterMembersInjector.setCommon(
        audioBookThematicPresenterImpl, commonProvider.get());
    return audioBookThematicPresenterImpl;
  }

  /**
   * Unlike provideInstance, no setter runs here, so apiService keeps whatever the constructor
   * leaves until injectMembers is applied.
   */
  public static AudioBookThematicPresenterImpl newInstance(AudioBookThematicContract.View view) {
    return new AudioBookThematicPresenterImpl(view);
  }
}
