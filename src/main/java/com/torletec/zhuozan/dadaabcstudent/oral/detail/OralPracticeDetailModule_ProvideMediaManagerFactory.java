/*
 * Hands the OralPracticeDetailActivity to OralPracticeDetailModule so it can build an
 * OralPracticeMediaManager. get() passes the module and the activity provider to provideInstance,
 * which resolves the activity and hands it to provideMediaManager; that method invokes the module
 * and rejects a null manager.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail;

import com.torletec.zhuozan.dadaabcstudent.oral.detail.media.OralPracticeMediaManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the OralPracticeMediaManager from the module's providesOralPracticeMediaManager, passing the
 * current activity. Each get() fetches the activity again and calls the module again.
 */
public final class OralPracticeDetailModule_ProvideMediaManagerFactory implements Factory<OralPracticeMediaManager> {
  private final OralPracticeDetailModule module;

  /**
   * Holds a provider rather than the activity itself, so the activity is looked up only when a
   * manager is built.
   */
  private final Provider<OralPracticeDetailActivity> activityProvider;

  public OralPracticeDetailModule_ProvideMediaManagerFactory(OralPracticeDetailModule module,
      Provider<OralPracticeDetailActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public OralPracticeMediaManager get() {
    return provideInstance(module, activityProvider);
  }

  /**
   * The activity is resolved first, so a failure in that provider stops the call before the module
   * method runs.
   */
  public static OralPracticeMediaManager provideInstance(OralPracticeDetailModule module,
      Provider<OralPracticeDetailActivity> activityProvider) {
    return provideMediaManager(module, activityProvider.get());
  }

  public static OralPracticeDetailModule_ProvideMediaManagerFactory create(OralPracticeDetailModule module,
      Provider<OralPracticeDetailActivity> activityProvider) {
    return new OralPracticeDetailModule_ProvideMediaManagerFactory(module, activityProvider);
  }

  public static OralPracticeMediaManager provideMediaManager(OralPracticeDetailModule instance,
      OralPracticeDetailActivity activity) {
    // Throws NullPointerException with this message if the module returns null for the media manager.
    return Preconditions.checkNotNull(instance.providesOralPracticeMediaManager(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
