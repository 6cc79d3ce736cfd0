/*
 * Hands a presenter from a Provider to a LearningCenterFragment by writing the fragment's
 * presenter field directly, so that field must not be private.
 */
package com.torletec.zhuozan.dadaabcstudent.main.learning;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class LearningMembersInjector implements MembersInjector<LearningCenterFragment> {
  private Provider<LearningCenterContract.Presenter> presenterProvider;

  public LearningMembersInjector(Provider<LearningCenterContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(LearningCenterFragment instance) {
    // The provider is asked once per injection; whether it returns a fresh or a shared presenter
    // depends on the provider.
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Static so other code can set the field without holding an injector; any earlier value is
   * replaced.
   */
  public static void injectPresenter(
      LearningCenterFragment instance, LearningCenterContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
