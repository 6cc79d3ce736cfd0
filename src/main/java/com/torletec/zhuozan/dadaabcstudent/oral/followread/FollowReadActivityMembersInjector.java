package com.torletec.zhuozan.dadaabcstudent.oral.followread;

import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the presenter and preference fields of the activity. The field preference receives what
 * this class calls dependency.
 */
public final class FollowReadActivityMembersInjector implements MembersInjector<FollowReadActivity> {
  private final Provider<FollowReadContract.Presenter> presenterProvider;

  private final Provider<PropertyPreference> dependencyProvider;

  public FollowReadActivityMembersInjector(
      Provider<FollowReadContract.Presenter> presenterProvider,
      Provider<PropertyPreference> dependencyProvider) {
    this.presenterProvider = presenterProvider;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public void injectMembers(FollowReadActivity instance) {
    // The presenter is set before the preference, but neither injection reads the other field.
    injectPresenter(instance, presenterProvider.get());
    injectDependency(instance, dependencyProvider.get());}

  public static void injectPresenter(FollowReadActivity instance,
      FollowReadContract.Presenter presenter) {
    instance.presenter = presenter;}

  /**
   * Assigns to the field preference; the parameter name dependency does not match it.
   */
  public static void injectDependency(FollowReadActivity instance,
      PropertyPreference dependency) {
    instance.preference = dependency;}
}
