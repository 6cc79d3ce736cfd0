package com.torletec.zhuozan.dadaabcstudent.oral.list;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies OralPracticeListContract.View from the activity through the module's providesView.
 */
public final class OralPracticeListViewFactory implements Factory<OralPracticeListContract.View> {
  private final OralPracticeListModule module;

  private final Provider<OralPracticeListActivity> activityProvider;

  public OralPracticeListViewFactory(OralPracticeListModule module,
      Provider<OralPracticeListActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public OralPracticeListContract.View get() {
    return provide();
  }

  public OralPracticeListContract.View provide() {
    return provideView(module, activityProvider);
  }

  public static OralPracticeListContract.View provideView(OralPracticeListModule module,
      Provider<OralPracticeListActivity> activityProvider) {
    // The activity is fetched on every call, so the returned View comes from the current activity
    // instance.
    return proxyProvideView(module, activityProvider.get());
  }

  public static OralPracticeListViewFactory create(OralPracticeListModule module,
      Provider<OralPracticeListActivity> activityProvider) {
    return new OralPracticeListViewFactory(module, activityProvider);
  }

  /**
   * Throws NullPointerException if providesView returns null, so consumers may assume a non-null
   * View.
   */
  public static OralPracticeListContract.View proxyProvideView(OralPracticeListModule instance,
      OralPracticeListActivity activity) {
    return Preconditions.checkNotNull(instance.providesView(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
