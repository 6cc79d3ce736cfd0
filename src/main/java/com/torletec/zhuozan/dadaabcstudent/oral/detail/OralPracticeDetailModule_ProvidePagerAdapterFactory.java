/*
 * Gives a Dagger component an OralDetailsPagerAdapter that OralPracticeDetailModule builds from
 * the OralPracticeDetailActivity. get() hands the module and the activity provider to
 * provideInstance, which resolves the activity and calls providePagerAdapter; that invokes
 * providesOralDetailsPagerAdapter and checks its result.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the pager adapter from the activity. The activity is fetched on each get(), so the
 * adapter is tied to the activity the activity provider returns.
 */
public final class OralPracticeDetailModule_ProvidePagerAdapterFactory implements Factory<OralDetailsPagerAdapter> {
  private final OralPracticeDetailModule module;

  /**
   * Provider of the activity that each new adapter is built for.
   */
  private final Provider<OralPracticeDetailActivity> activityProvider;

  public OralPracticeDetailModule_ProvidePagerAdapterFactory(OralPracticeDetailModule module,
      Provider<OralPracticeDetailActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public OralDetailsPagerAdapter get() {
    return provideInstance(module, activityProvider);
  }

  public static OralDetailsPagerAdapter provideInstance(OralPracticeDetailModule module,
      Provider<OralPracticeDetailActivity> activityProvider) {
    // The activity is resolved only when an adapter is asked for, not when the factory is built.
    return providePagerAdapter(module, activityProvider.get());
  }

  /**
   * Returns a new factory on each call; nothing is shared between factories made here.
   */
  public static OralPracticeDetailModule_ProvidePagerAdapterFactory create(OralPracticeDetailModule module,
      Provider<OralPracticeDetailActivity> activityProvider) {
    return new OralPracticeDetailModule_ProvidePagerAdapterFactory(module, activityProvider);
  }

  /**
   * A null adapter from providesOralDetailsPagerAdapter throws NullPointerException with this
   * message instead of being injected.
   */
  public static OralDetailsPagerAdapter providePagerAdapter(OralPracticeDetailModule instance,
      OralPracticeDetailActivity activity) {
    return Preconditions.checkNotNull(instance.providesOralDetailsPagerAdapter(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
