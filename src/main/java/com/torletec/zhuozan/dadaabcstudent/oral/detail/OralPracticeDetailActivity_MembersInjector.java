package com.torletec.zhuozan.dadaabcstudent.oral.detail;

import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Copies one value from each provider into the activity's fields.
 */
public final class OralPracticeDetailActivity_MembersInjector implements MembersInjector<OralPracticeDetailActivity> {
  private Provider<OralPracticeDetailContract.Presenter> presenterProvider;
  private Provider<OralDetailsPagerAdapter> routerProvider;
  private Provider<PropertyPreference> trackerProvider;

  public OralPracticeDetailActivity_MembersInjector(
      Provider<OralPracticeDetailContract.Presenter> presenterProvider,
      Provider<OralDetailsPagerAdapter> routerProvider,
      Provider<PropertyPreference> trackerProvider) {
    this.presenterProvider = presenterProvider;
    this.routerProvider = routerProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public void injectMembers(OralPracticeDetailActivity instance) {
    injectActivity(instance);
  }

  public void injectActivity(OralPracticeDetailActivity instance) {
    // Each call to get() may build a new object, so the activity holds whatever the bindings
    // supply at injection time.
    setPresenter(instance, presenterProvider.get());
    setAdapter(instance, routerProvider.get());
    setTracker(instance, trackerProvider.get());
  }

  public static void setPresenter(OralPracticeDetailActivity instance,
      OralPracticeDetailContract.Presenter presenter) {
    instance.presenter = presenter;
  }

  public static void setAdapter(OralPracticeDetailActivity instance,
      OralDetailsPagerAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void setTracker(OralPracticeDetailActivity instance,
      PropertyPreference tracker) {
    // The tracker provider feeds the activity's propertyPreference field, not a field named
    // tracker.
    instance.propertyPreference = tracker;
  }
}
