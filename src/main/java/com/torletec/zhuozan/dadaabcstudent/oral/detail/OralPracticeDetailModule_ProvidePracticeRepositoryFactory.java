package com.torletec.zhuozan.dadaabcstudent.oral.detail;

import com.torletec.zhuozan.dadaabcstudent.provider.local.EvaluateCnScoreDbHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Gets the EvaluateCnScoreDbHelper from the module's providesEvaluateCnScoreDbHelper method. A
 * fresh call reaches the module each time get() runs.
 */
public final class OralPracticeDetailModule_ProvidePracticeRepositoryFactory implements Factory<EvaluateCnScoreDbHelper> {
  private final OralPracticeDetailModule module;

  public OralPracticeDetailModule_ProvidePracticeRepositoryFactory(OralPracticeDetailModule module) {
    this.module = module;
  }

  @Override
  public EvaluateCnScoreDbHelper get() {
    return provideInstance(module);
  }

  public static EvaluateCnScoreDbHelper provideInstance(OralPracticeDetailModule module) {
    return providePracticeRepository(module);
  }

  public static OralPracticeDetailModule_ProvidePracticeRepositoryFactory create(OralPracticeDetailModule module) {
    return new OralPracticeDetailModule_ProvidePracticeRepositoryFactory(module);
  }

  public static EvaluateCnScoreDbHelper providePracticeRepository(OralPracticeDetailModule instance) {
    // A null result throws NullPointerException with this message instead of injecting null.
    return Preconditions.checkNotNull(instance.providesEvaluateCnScoreDbHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
