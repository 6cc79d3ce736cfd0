/*
 * Fills an existing OralPracticeDetailActivity with its presenter, pager adapter and
 * PropertyPreference. injectMembers hands off to injectActivity, which takes one value from each
 * of the three providers held since construction and writes it through a static setter.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail;

import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Copies one value from each provider into the activity's fields.
 */
public final class OralPracticeDetailActivity_MembersInjector implements MembersInjector<OralPracticeDetailActivity> {
  private Provider<OralPracticeDetailContract.Presenter> presenterProvider;
  private Provider<OralDetailsPagerAdapter> adapterProvider;
  private Provider<PropertyPreference> preferenceProvider;

  public OralPracticeDetailActivity_MembersInjector(
      Provider<OralPracticeDetailContract.Presenter> presenterProvider,
      Provider<OralDetailsPagerAdapter> adapterProvider,
      Provider<PropertyPreference> preferenceProvider) {
    this.presenterProvider = presenterProvider;
    this.adapterProvider = adapterProvider;
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public void injectMembers(OralPracticeDetailActivity instance) {
    injectActivity(instance);
  }

  /**
   * Resolves the presenter, then the adapter, then the preference. If a provider throws, the
   * fields set before it keep their new values and the later ones are left untouched.
   */
  public void injectActivity(OralPracticeDetailActivity instance) {
    setPresenter(instance, presenterProvider.get());
    setAdapter(instance, adapterProvider.get());
    setPreference(instance, preferenceProvider.get());
  }

  /**
   * Static so that a caller already holding a value can set the field without a provider. It
   * assigns the value as given, with no null check.
   */
  public static void setPresenter(OralPracticeDetailActivity instance,
      OralPracticeDetailContract.Presenter presenter) {
    instance.presenter = presenter;
  }

  public static void setAdapter(OralPracticeDetailActivity instance,
      OralDetailsPagerAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void setPreference(OralPracticeDetailActivity instance,
      PropertyPreference preference) {
    instance.propertyPreference = preference;
  }
}
