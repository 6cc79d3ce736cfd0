package com.torletec.zhuozan.dadaabcstudent.oral.list;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies OralPracticeListContract.View2 from the activity through the module's providesView.
 */
public final class OralPracticeListNavigatorFactory implements Factory<OralPracticeListContract.View2> {
  private final OralPracticeListModule module;

  private final Provider<OralPracticeListActivity> activityProvider;

  public OralPracticeListNavigatorFactory(OralPracticeListModule module,
      Provider<OralPracticeListActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public OralPracticeListContract.View2 get() {
    return provide();
  }

  public OralPracticeListContract.View2 provide() {
    return provideNavigator(module, activityProvider);
  }

  public static OralPracticeListContract.View2 provideNavigator(OralPracticeListModule module,
      Provider<OralPracticeListActivity> activityProvider) {
    // The activity is fetched on every call, so the returned View2 comes from the current activity
    // instance.
    return proxyProvideNavigator(module, activityProvider.get());
  }

  public static OralPracticeListNavigatorFactory create(OralPracticeListModule module,
      Provider<OralPracticeListActivity> activityProvider) {
    return new OralPracticeListNavigatorFactory(module, activityProvider);
  }

  /**
   * Throws NullPointerException if providesView returns null, so consumers may assume a non-null
   * View2.
   */
  public static OralPracticeListContract.View2 proxyProvideNavigator(OralPracticeListModule instance,
      OralPracticeListActivity activity) {
    return Preconditions.checkNotNull(instance.providesView(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
