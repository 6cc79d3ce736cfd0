/*
 * Injects a ReservationFragment with a ReservationPresenter and a PropertyPreference from two
 * providers, assigning each straight to a fragment field, so both fields must be visible within
 * this package.
 */
package com.torletec.zhuozan.dadaabcstudent.main.reservation;

import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class ReservationMembersInjector implements MembersInjector<ReservationFragment> {
  private Provider<ReservationContract.ReservationPresenter> presenterProvider;

  private Provider<PropertyPreference> preferenceProvider;

  public ReservationMembersInjector(
      Provider<ReservationContract.ReservationPresenter> presenterProvider,
      Provider<PropertyPreference> preferenceProvider) {
    this.presenterProvider = presenterProvider;
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public void injectMembers(ReservationFragment instance) {
    // The presenter is set before the preference; each provider is called once per injection, and
    // repeated calls overwrite both fields.
    injectPresenter(instance, presenterProvider.get());
    injectPreference(instance, preferenceProvider.get());
  }

  public static void injectPresenter(
      ReservationFragment instance, ReservationContract.ReservationPresenter presenter) {
    instance.presenter = presenter;
  }

  /**
   * Usable on its own to replace just the preference without touching the presenter.
   */
  public static void injectPreference(
      ReservationFragment instance, PropertyPreference preference) {
    instance.preference = preference;
  }
}
