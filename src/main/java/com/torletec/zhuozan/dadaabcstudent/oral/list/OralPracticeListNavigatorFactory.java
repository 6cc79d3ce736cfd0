package com.torletec.zhuozan.dadaabcstudent.oral.list;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies OralPracticeListContract.View from the activity through the module's providesView.
 */
public final class OralPracticeListNavigatorFactory implements Factory<OralPracticeListContract.View> {
  private final OralPracticeListModule module;

  private final Provider<OralPracticeListActivity> activityProvider;

  public OralPracticeListNavigatorFactory(OralPracticeListModule module,
      Provider<OralPracticeListActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public OralPracticeListContract.View get() {
    return provide();
  }

  public OralPracticeListContract.View provide() {
    return provideNavigator(module, activityProvider);
  }

  public static OralPracticeListContract.View provideNavigator(OralPracticeListModule module,
      Provider<OralPracticeListActivity> activityProvider) {
    // The activity is fetched on every call, so the returned View comes from the current activity
    // instance.
    return proxyProvideNavigator(module, activityProvider.get());
  }

  public static OralPracticeListNavigatorFactory create(OralPracticeListModule module,
      Provider<OralPracticeListActivity> activityProvider) {
    return new OralPracticeListNavigatorFactory(module, activityProvider);
  }

  /**
   * Throws NullPointerException if providesView returns null, so consumers may assume a non-null
   * View.
   */
  public static OralPracticeListContract.View proxyProvideNavigator(OralPracticeListModule instance,
      OralPracticeListActivity activity) {
    return Preconditions.checkNotNull(instance.providesView(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
