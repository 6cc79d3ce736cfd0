package com.torletec.zhuozan.dadaabcstudent.oral.detail;

import com.torletec.zhuozan.dadaabcstudent.provider.local.EvaluateDbHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Gets the EvaluateDbHelper from providesEvaluateDbHelper.
 */
public final class OralPracticeDetailModule_ProvidePracticeCacheFactory implements Factory<EvaluateDbHelper> {
  private final OralPracticeDetailModule module;

  public OralPracticeDetailModule_ProvidePracticeCacheFactory(OralPracticeDetailModule module) {
    this.module = module;
  }

  @Override
  public EvaluateDbHelper get() {
    return provideInstance(module);
  }

  public static EvaluateDbHelper provideInstance(OralPracticeDetailModule module) {
    return providePracticeCache(module);
  }

  public static OralPracticeDetailModule_ProvidePracticeCacheFactory create(OralPracticeDetailModule module) {
    return new OralPracticeDetailModule_ProvidePracticeCacheFactory(module);
  }

  public static EvaluateDbHelper providePracticeCache(OralPracticeDetailModule instance) {
    // Rejects a null return from the module method with NullPointerException.
    return Preconditions.checkNotNull(instance.providesEvaluateDbHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
