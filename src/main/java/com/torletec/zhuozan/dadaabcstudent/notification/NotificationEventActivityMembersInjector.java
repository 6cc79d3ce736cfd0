package com.torletec.zhuozan.dadaabcstudent.notification;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class NotificationEventActivityMembersInjector
    implements MembersInjector<NotificationEventActivity> {
  private Provider<NotificationEventContract.Presenter> builderProvider;

  /**
   * Calls the provider lazily, once per injectMembers call.
   */
  public NotificationEventActivityMembersInjector(
      Provider<NotificationEventContract.Presenter> builderProvider) {
    this.builderProvider = builderProvider;
  }

  @Override
  public void injectMembers(NotificationEventActivity instance) {
    injectActivity(instance, builderProvider.get());
  }

  /**
   * The method is named injectActivity, but it sets the activity's presenter field.
   */
  public static void injectActivity(
      NotificationEventActivity instance, NotificationEventContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
