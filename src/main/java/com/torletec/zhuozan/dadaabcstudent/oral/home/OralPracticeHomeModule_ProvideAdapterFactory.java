/*
 * Dagger factory for the home section adapter. get() resolves the activity from the provider and
 * calls the static provideAdapter. That method asks the module's
 * providesOralPracticeHomeConfigBookListAdapter for the adapter and throws if it returns null. The
 * constructor and create() only hold the module and the provider, so the activity is looked up
 * once per get() call.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.home;

import com.torletec.zhuozan.dadaabcstudent.oral.home.adapter.OralPracticeHomeConfigBookListAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the section list adapter through the module's
 * providesOralPracticeHomeConfigBookListAdapter.
 */
public final class OralPracticeHomeModule_ProvideAdapterFactory implements Factory<OralPracticeHomeConfigBookListAdapter> {
  private final OralPracticeHomeModule module;

  private final Provider<OralPracticeHomeActivity> activityProvider;

  public OralPracticeHomeModule_ProvideAdapterFactory(OralPracticeHomeModule module,
      Provider<OralPracticeHomeActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public OralPracticeHomeConfigBookListAdapter get() {
    return provideAdapter(module, activityProvider.get());
  }

  public static OralPracticeHomeModule_ProvideAdapterFactory create(OralPracticeHomeModule module,
      Provider<OralPracticeHomeActivity> activityProvider) {
    return new OralPracticeHomeModule_ProvideAdapterFactory(module, activityProvider);
  }

  /**
   * Static so it can be called with an activity at hand, without a factory instance.
   */
  public static OralPracticeHomeConfigBookListAdapter provideAdapter(OralPracticeHomeModule instance,
      OralPracticeHomeActivity activity) {
    return Preconditions.checkNotNull(instance.providesOralPracticeHomeConfigBookListAdapter(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
