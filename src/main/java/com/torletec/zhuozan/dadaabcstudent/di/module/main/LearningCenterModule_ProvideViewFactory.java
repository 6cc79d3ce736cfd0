/*
 * Provides LearningCenterContract.View by passing the LearningCenterFragment from fragmentProvider
 * to the module's providesView. Code that asks for the View interface receives whatever that
 * method returns for the fragment. Static create builds the factory, and static provideView runs
 * the provision directly. A null result is rejected with a NullPointerException rather than
 * injected.
 */
package com.torletec.zhuozan.dadaabcstudent.di.module.main;

import com.torletec.zhuozan.dadaabcstudent.main.learning.LearningCenterContract;
import com.torletec.zhuozan.dadaabcstudent.main.learning.LearningCenterFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory for the view binding of LearningCenterModule.
 */
public final class LearningCenterModule_ProvideViewFactory implements Factory<LearningCenterContract.View> {
  private final LearningCenterModule module;

  private final Provider<LearningCenterFragment> fragmentProvider;

  public LearningCenterModule_ProvideViewFactory(LearningCenterModule module, Provider<LearningCenterFragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public LearningCenterContract.View get() {
    return provideView(module, fragmentProvider.get());
  }

  public static LearningCenterModule_ProvideViewFactory create(LearningCenterModule module, Provider<LearningCenterFragment> fragmentProvider) {
    return new LearningCenterModule_ProvideViewFactory(module, fragmentProvider);
  }

  public static LearningCenterContract.View provideView(LearningCenterModule instance, LearningCenterFragment fragment) {
    return Preconditions.checkNotNull(instance.providesView(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
