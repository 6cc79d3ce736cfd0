/*
 * Gives a NotificationEventActivity its presenter by fetching one from the provider and assigning
 * the activity's presenter field, which must not be private.
 */
package com.torletec.zhuozan.dadaabcstudent.notification;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class NotificationEventActivityMembersInjector
    implements MembersInjector<NotificationEventActivity> {
  private Provider<NotificationEventContract.Presenter> presenterProvider;

  public NotificationEventActivityMembersInjector(
      Provider<NotificationEventContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(NotificationEventActivity instance) {
    // One provider call per injection; calling again replaces the earlier presenter.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      NotificationEventActivity instance, NotificationEventContract.Presenter presenter) {
    // Static so the assignment can be done without creating an injector.
    instance.presenter = presenter;
  }
}
