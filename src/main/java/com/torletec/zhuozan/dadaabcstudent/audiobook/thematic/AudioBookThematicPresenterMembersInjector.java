/*
 * Fills the presenter's view and apiService fields directly from Dagger providers. injectMembers
 * and injectFields pull one value from each provider, while the static setters let the factory
 * assign the fields after construction.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.thematic;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AudioBookThematicPresenterMembersInjector
    implements MembersInjector<AudioBookThematicPresenterImpl> {
  private Provider<AudioBookThematicContract.View> viewProvider;
  private Provider<ApiService> commonProvider;

  public AudioBookThematicPresenterMembersInjector(
      Provider<AudioBookThematicContract.View> viewProvider,
      Provider<ApiService> commonProvider) {
    this.viewProvider = viewProvider;
    this.commonProvider = commonProvider;
  }

  @Override
  public void injectMembers(AudioBookThematicPresenterImpl instance) {
    injectFields(instance);
  }

  /**
   * Each call pulls fresh values from both providers and overwrites both fields, view first and
   * then apiService.
   */
  public void injectFields(AudioBookThematicPresenterImpl instance) {
    setView(instance, viewProvider.get());
    setCommon(instance, commonProvider.get());
  }

  public static void setView(
      AudioBookThematicPresenterImpl instance, AudioBookThematicContract.View view) {
    instance.view = view;
  }

  /**
   * The common parameter is written into the apiService field under a different name.
   */
  public static void setCommon(AudioBookThematicPresenterImpl instance, ApiService common) {
    instance.apiService = common;
  }
}
