/*
 * Builds a NotificationEventPresenter on each get(): the view goes to the constructor, and the
 * PropertyPreference is set afterwards through NotificationEventPresenterMembersInjector. Because
 * the preference is assigned only after the constructor returns, the constructor cannot see it.
 */
package com.torletec.zhuozan.dadaabcstudent.notification;

import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class NotificationEventPresenterFactory
    implements Factory<NotificationEventPresenter> {
  private Provider<NotificationEventContract.View> viewProvider;

  private Provider<PropertyPreference> preferenceProvider;

  public NotificationEventPresenterFactory(
      Provider<NotificationEventContract.View> viewProvider,
      Provider<PropertyPreference> preferenceProvider) {
    this.viewProvider = viewProvider;
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public NotificationEventPresenter get() {
    // Each call asks both providers once and returns a new presenter.
    return createPresenter(viewProvider, preferenceProvider);
  }

  public static NotificationEventPresenter createPresenter(
      Provider<NotificationEventContract.View> viewProvider,
      Provider<PropertyPreference> preferenceProvider) {
    NotificationEventPresenter presenter = new NotificationEventPresenter(viewProvider.get());
    NotificationEventPresenterMembersInjector.injectPreference(presenter, preferenceProvider.get());
    return presenter;
  }

  /**
   * Proxies {@link NotificationEventPresenter#NotificationEventPresenter(NotificationEventContract
   * .View)}.
   */
  public static NotificationEventPresenter newNotificationEventPresenter(
      NotificationEventContract.View view) {
    // Leaves the preference field unset, unlike createPresenter.
    return new NotificationEventPresenter(view);
  }
}
