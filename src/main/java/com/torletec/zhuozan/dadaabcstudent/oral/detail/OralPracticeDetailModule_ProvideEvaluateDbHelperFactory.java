/*
 * Exposes the module's providesEvaluateDbHelper binding to Dagger as a Factory. get() goes through
 * provideInstance to provideEvaluateDbHelper, which calls the module and checks the result for
 * null. The factory keeps no instance, so any reuse of the helper depends on the module method or
 * on a scoped wrapper around this factory.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail;

import com.torletec.zhuozan.dadaabcstudent.provider.local.EvaluateDbHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Gets the EvaluateDbHelper from providesEvaluateDbHelper.
 */
public final class OralPracticeDetailModule_ProvideEvaluateDbHelperFactory implements Factory<EvaluateDbHelper> {
  private final OralPracticeDetailModule module;

  public OralPracticeDetailModule_ProvideEvaluateDbHelperFactory(OralPracticeDetailModule module) {
    this.module = module;
  }

  @Override
  public EvaluateDbHelper get() {
    return provideInstance(module);
  }

  public static EvaluateDbHelper provideInstance(OralPracticeDetailModule module) {
    return provideEvaluateDbHelper(module);
  }

  /**
   * Builds a factory bound to the given module; it only calls the constructor.
   */
  public static OralPracticeDetailModule_ProvideEvaluateDbHelperFactory create(OralPracticeDetailModule module) {
    return new OralPracticeDetailModule_ProvideEvaluateDbHelperFactory(module);
  }

  public static EvaluateDbHelper provideEvaluateDbHelper(OralPracticeDetailModule instance) {
    // Rejects a null return from the module method with NullPointerException.
    return Preconditions.checkNotNull(instance.providesEvaluateDbHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
