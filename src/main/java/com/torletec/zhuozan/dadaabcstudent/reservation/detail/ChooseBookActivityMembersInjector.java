/*
 * Sets the presenter field of a ChooseBookActivity from a presenter provider. injectMembers
 * fetches one presenter and hands it to the static setter, which writes the field directly.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.detail;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ChooseBookActivityMembersInjector implements MembersInjector<ChooseBookActivity> {
  private Provider<ChooseBookPresenter> presenterProvider;

  public ChooseBookActivityMembersInjector(Provider<ChooseBookPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(ChooseBookActivity instance) {
    injectPresenter(instance);
  }

  public void injectPresenter(ChooseBookActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Static, so a caller that already holds a presenter can assign it without a provider. It
   * assigns whatever it is given, null included.
   */
  public static void injectPresenter(ChooseBookActivity instance, ChooseBookPresenter presenter) {
    instance.presenter = presenter;
  }
}
