/*
 * Sets the presenter field of an OralPracticeListActivity from a provider. injectMembers and
 * inject do the same work, and the static setPresenter assigns the field directly without an
 * injector instance.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.list;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OralPracticeListActivityInjector implements MembersInjector<OralPracticeListActivity> {
  private Provider<OralPracticeListContract.Presenter> presenterProvider;

  public OralPracticeListActivityInjector(
      Provider<OralPracticeListContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(OralPracticeListActivity instance) {
    inject(instance);
  }

  public void inject(OralPracticeListActivity instance) {
    // The provider is asked once per injection, so a repeated call replaces the presenter the
    // activity already holds.
    setPresenter(instance, presenterProvider.get());
  }

  public static void setPresenter(OralPracticeListActivity instance,
      OralPracticeListContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
