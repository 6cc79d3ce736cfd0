/*
 * Lets Dagger obtain an EvaluateScoreDbHelper: get() delegates to provideInstance, which calls
 * provideScoreDbHelper, which invokes the module's providesEvaluateScoreDbHelper and rejects null.
 * No helper is kept between calls, so each get() runs the module method again.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail;

import com.torletec.zhuozan.dadaabcstudent.provider.local.EvaluateScoreDbHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Gets an EvaluateScoreDbHelper from the module's providesEvaluateScoreDbHelper.
 */
public final class OralPracticeDetailModule_ProvideScoreDbHelperFactory implements Factory<EvaluateScoreDbHelper> {
  /**
   * Module held for the factory's lifetime and passed to the static path on every get().
   */
  private final OralPracticeDetailModule module;

  public OralPracticeDetailModule_ProvideScoreDbHelperFactory(OralPracticeDetailModule module) {
    this.module = module;
  }

  @Override
  public EvaluateScoreDbHelper get() {
    return provideInstance(module);
  }

  public static EvaluateScoreDbHelper provideInstance(OralPracticeDetailModule module) {
    return provideScoreDbHelper(module);
  }

  /**
   * Builds a factory over the given module; it only calls the constructor.
   */
  public static OralPracticeDetailModule_ProvideScoreDbHelperFactory create(OralPracticeDetailModule module) {
    return new OralPracticeDetailModule_ProvideScoreDbHelperFactory(module);
  }

  public static EvaluateScoreDbHelper provideScoreDbHelper(OralPracticeDetailModule instance) {
    // A null from the module fails at once here, not later when the presenter uses the helper.
    return Preconditions.checkNotNull(instance.providesEvaluateScoreDbHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
