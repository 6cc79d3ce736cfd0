/*
 * Draws one value from each provider on every injectMembers call and assigns it to
 * FollowReadActivity. The presenter is the FollowReadContract interface type, not a concrete
 * class, and the preference is a PropertyPreference. The static setters can also be called
 * directly with ready objects.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.followread;

import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the presenter and preference fields of the activity.
 */
public final class FollowReadActivityMembersInjector implements MembersInjector<FollowReadActivity> {
  private final Provider<FollowReadContract.Presenter> presenterProvider;

  private final Provider<PropertyPreference> preferenceProvider;

  public FollowReadActivityMembersInjector(
      Provider<FollowReadContract.Presenter> presenterProvider,
      Provider<PropertyPreference> preferenceProvider) {
    this.presenterProvider = presenterProvider;
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public void injectMembers(FollowReadActivity instance) {
    // The presenter is assigned before the preference. An exception from preferenceProvider
    // therefore leaves the activity with a presenter but an unchanged preference field.
    injectPresenter(instance, presenterProvider.get());
    injectPreference(instance, preferenceProvider.get());}

  public static void injectPresenter(FollowReadActivity instance,
      FollowReadContract.Presenter presenter) {
    instance.presenter = presenter;}

  public static void injectPreference(FollowReadActivity instance,
      PropertyPreference preference) {
    instance.preference = preference;}
}
