package com.torletec.zhuozan.dadaabcstudent.oral.detail;

import com.torletec.zhuozan.dadaabcstudent.provider.local.EvaluateScoreDbHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Gets an EvaluateScoreDbHelper from the module's providesEvaluateScoreDbHelper.
 */
public final class OralPracticeDetailModule_ProvidePracticeServiceFactory implements Factory<EvaluateScoreDbHelper> {
  private final OralPracticeDetailModule module;

  public OralPracticeDetailModule_ProvidePracticeServiceFactory(OralPracticeDetailModule module) {
    this.module = module;
  }

  @Override
  public EvaluateScoreDbHelper get() {
    return provideInstance(module);
  }

  public static EvaluateScoreDbHelper provideInstance(OralPracticeDetailModule module) {
    return providePracticeService(module);
  }

  public static OralPracticeDetailModule_ProvidePracticeServiceFactory create(OralPracticeDetailModule module) {
    return new OralPracticeDetailModule_ProvidePracticeServiceFactory(module);
  }

  public static EvaluateScoreDbHelper providePracticeService(OralPracticeDetailModule instance) {
    // A null from the module fails at once here, not later when the presenter uses the helper.
    return Preconditions.checkNotNull(instance.providesEvaluateScoreDbHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
