package com.torletec.zhuozan.dadaabcstudent.notification;

import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class NotificationEventPresenterFactory
    implements Factory<NotificationEventPresenter> {
  private Provider<NotificationEventContract.View> viewProvider;

  private Provider<PropertyPreference> dataProvider;

  public NotificationEventPresenterFactory(
      Provider<NotificationEventContract.View> viewProvider,
      Provider<PropertyPreference> dataProvider) {
    this.viewProvider = viewProvider;
    this.dataProvider = dataProvider;
  }

  @Override
  public NotificationEventPresenter get() {
    return createPresenter(viewProvider, dataProvider);
  }

  /**
   * The view is passed to the constructor, and the preference is injected afterwards. The
   * constructor must not use the preference, because it is still null while it runs.
   */
  public static NotificationEventPresenter createPresenter(
      Provider<NotificationEventContract.View> viewProvider,
      Provider<PropertyPreference> dataProvider) {
    NotificationEventPresenter presenter = new NotificationEventPresenter(viewProvider.get());
    // The method named injectPresenter sets the presenter's preference field.
    NotificationEventPresenterMembersInjector.injectPresenter(presenter, dataProvider.get());
    return presenter;
  }

  /**
   * Proxies {@link NotificationEventPresenter#NotificationEventPresenter(NotificationEventContract
   * .View)}.
   */
  public static NotificationEventPresenter newNotificationEventPresenter(
      NotificationEventContract.View view) {
    return new NotificationEventPresenter(view);
  }
}
