/*
 * Injects a ProfileContract.Presenter into a ProfileFragment by direct assignment to its presenter
 * field, which therefore must be reachable from this package.
 */
package com.torletec.zhuozan.dadaabcstudent.main.profile;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class ProfileFragmentMembersInjector
    implements MembersInjector<ProfileFragment> {
  private Provider<ProfileContract.Presenter> presenterProvider;

  public ProfileFragmentMembersInjector(
      Provider<ProfileContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    // One provider call per injection; a second injectMembers on the same fragment replaces the
    // first presenter.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      ProfileFragment instance, ProfileContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
