/*
 * Fills OralPracticeHomeActivity's two injected fields. injectMembers takes a presenter and then
 * an adapter from the providers and assigns each one straight to its field. The static
 * injectPresenter and injectAdapter do only the assignment, so they also work with instances
 * obtained elsewhere. The fields must be visible from this package, and no value is checked for
 * null.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.home;

import com.torletec.zhuozan.dadaabcstudent.oral.home.adapter.OralPracticeHomeConfigBookListAdapter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OralPracticeHomeActivityMembersInjector implements MembersInjector<OralPracticeHomeActivity> {
  private final Provider<OralPracticeHomePresenter> presenterProvider;

  private final Provider<OralPracticeHomeConfigBookListAdapter> adapterProvider;

  public OralPracticeHomeActivityMembersInjector(Provider<OralPracticeHomePresenter> presenterProvider,
      Provider<OralPracticeHomeConfigBookListAdapter> adapterProvider) {
    this.presenterProvider = presenterProvider;
    this.adapterProvider = adapterProvider;
  }

  public static MembersInjector<OralPracticeHomeActivity> create(
      Provider<OralPracticeHomePresenter> presenterProvider,
      Provider<OralPracticeHomeConfigBookListAdapter> adapterProvider) {
    return new OralPracticeHomeActivityMembersInjector(presenterProvider, adapterProvider);
  }

  /**
   * Each call asks the providers again, so separate activities get separate objects unless the
   * bindings are scoped.
   */
  @Override
  public void injectMembers(OralPracticeHomeActivity instance) {
    injectPresenter(instance, presenterProvider.get());
    injectAdapter(instance, adapterProvider.get());
  }

  public static void injectPresenter(OralPracticeHomeActivity instance,
      OralPracticeHomePresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAdapter(OralPracticeHomeActivity instance,
      OralPracticeHomeConfigBookListAdapter adapter) {
    instance.adapter = adapter;
  }
}
