/*
 * Injects a PropertyPreference into an existing NotificationEventPresenter; the instance method
 * fetches from the stored provider and delegates to the static setter that the factory also uses.
 */
package com.torletec.zhuozan.dadaabcstudent.notification;

import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class NotificationEventPresenterMembersInjector
    implements MembersInjector<NotificationEventPresenter> {
  private Provider<PropertyPreference> preferenceProvider;

  public NotificationEventPresenterMembersInjector(Provider<PropertyPreference> preferenceProvider) {
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public void injectMembers(NotificationEventPresenter instance) {
    // The provider is consulted on every call, not cached, so repeated injection can supply a
    // different preference.
    injectPreference(instance, preferenceProvider.get());
  }

  /**
   * Assigns the preference field and overwrites any earlier value.
   */
  public static void injectPreference(
      NotificationEventPresenter instance, PropertyPreference preference) {
    instance.preference = preference;
  }
}
