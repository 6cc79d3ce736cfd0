package com.torletec.zhuozan.dadaabcstudent.oral.detail;

import com.torletec.zhuozan.dadaabcstudent.provider.local.EvaluateCnScoreDbHelper2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Gets an EvaluateCnScoreDbHelper2 from the module's providesEvaluateDbHelper. The method name
 * does not follow the type it returns.
 */
public final class OralPracticeDetailModule_ProvidePracticeServiceFactory implements Factory<EvaluateCnScoreDbHelper2> {
  private final OralPracticeDetailModule module;

  public OralPracticeDetailModule_ProvidePracticeServiceFactory(OralPracticeDetailModule module) {
    this.module = module;
  }

  @Override
  public EvaluateCnScoreDbHelper2 get() {
    return provideInstance(module);
  }

  public static EvaluateCnScoreDbHelper2 provideInstance(OralPracticeDetailModule module) {
    return providePracticeService(module);
  }

  public static OralPracticeDetailModule_ProvidePracticeServiceFactory create(OralPracticeDetailModule module) {
    return new OralPracticeDetailModule_ProvidePracticeServiceFactory(module);
  }

  public static EvaluateCnScoreDbHelper2 providePracticeService(OralPracticeDetailModule instance) {
    // A null from the module fails at once here, not later when the presenter uses the helper.
    return Preconditions.checkNotNull(instance.providesEvaluateDbHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
