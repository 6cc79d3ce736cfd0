/*
 * Lets a Dagger component obtain an EvaluateCnScoreDbHelper from OralPracticeDetailModule. get()
 * passes through provideInstance to provideCnScoreDbHelper, which invokes the module method and
 * rejects a null result.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail;

import com.torletec.zhuozan.dadaabcstudent.provider.local.EvaluateCnScoreDbHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Gets the EvaluateCnScoreDbHelper from the module's providesEvaluateCnScoreDbHelper method. A
 * fresh call reaches the module each time get() runs.
 */
public final class OralPracticeDetailModule_ProvideCnScoreDbHelperFactory implements Factory<EvaluateCnScoreDbHelper> {
  /**
   * The module instance every get() delegates to; it is set once and never replaced.
   */
  private final OralPracticeDetailModule module;

  public OralPracticeDetailModule_ProvideCnScoreDbHelperFactory(OralPracticeDetailModule module) {
    this.module = module;
  }

  @Override
  public EvaluateCnScoreDbHelper get() {
    return provideInstance(module);
  }

  /**
   * Static entry point that needs only a module, so a caller can get the helper without building a
   * factory first.
   */
  public static EvaluateCnScoreDbHelper provideInstance(OralPracticeDetailModule module) {
    return provideCnScoreDbHelper(module);
  }

  public static OralPracticeDetailModule_ProvideCnScoreDbHelperFactory create(OralPracticeDetailModule module) {
    return new OralPracticeDetailModule_ProvideCnScoreDbHelperFactory(module);
  }

  public static EvaluateCnScoreDbHelper provideCnScoreDbHelper(OralPracticeDetailModule instance) {
    // A null result throws NullPointerException with this message instead of injecting null.
    return Preconditions.checkNotNull(instance.providesEvaluateCnScoreDbHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
