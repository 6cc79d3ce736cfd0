package com.torletec.zhuozan.dadaabcstudent.notification;

import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference;

import javax.inject.Provider;

import dagger.MembersInjector;

/**
 * Injects only the preference; the view is passed through the constructor.
 */
public final class NotificationEventPresenterMembersInjector
    implements MembersInjector<NotificationEventPresenter> {
  private Provider<PropertyPreference> dataProvider;

  public NotificationEventPresenterMembersInjector(Provider<PropertyPreference> dataProvider) {
    this.dataProvider = dataProvider;
  }

  @Override
  public void injectMembers(NotificationEventPresenter instance) {
    injectPresenter(instance, dataProvider.get());
  }

  /**
   * Despite its name, this method assigns the preference field and overwrites any earlier value.
   */
  public static void injectPresenter(
      NotificationEventPresenter instance, PropertyPreference preference) {
    instance.preference = preference;
  }
}
