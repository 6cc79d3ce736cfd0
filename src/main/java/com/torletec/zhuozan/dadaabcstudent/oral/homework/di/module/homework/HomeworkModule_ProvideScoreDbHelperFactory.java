/*
 * Wraps the module's no-argument score helper method, so only the module is kept. Each get calls
 * that method again and rejects a null result with a NullPointerException.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.homework.di.module.homework;

import com.torletec.zhuozan.dadaabcstudent.oral.homework.di.module.HomeWorkSubModule;
import com.torletec.zhuozan.dadaabcstudent.provider.local.EvaluateAfterClassWorkDbHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the local table of homework scores.
 */
public final class HomeworkModule_ProvideScoreDbHelperFactory implements Factory<EvaluateAfterClassWorkDbHelper> {
  private final HomeWorkSubModule module;

  public HomeworkModule_ProvideScoreDbHelperFactory(HomeWorkSubModule module) {
    this.module = module;
  }

  @Override
  public EvaluateAfterClassWorkDbHelper get() {
    return provideScoreDbHelper(module);
  }

  public static HomeworkModule_ProvideScoreDbHelperFactory create(HomeWorkSubModule module) {
    return new HomeworkModule_ProvideScoreDbHelperFactory(module);
  }

  public static EvaluateAfterClassWorkDbHelper provideScoreDbHelper(HomeWorkSubModule instance) {
    return Preconditions.checkNotNull(instance.providesHomeworkOralScoreDbHelper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
