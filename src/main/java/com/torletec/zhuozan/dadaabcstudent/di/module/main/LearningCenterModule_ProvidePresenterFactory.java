/*
 * Provides LearningCenterContract.Presenter for injection. get pulls a LearningCenterPresenter
 * from presenterProvider and passes it to the module's providesPresenter, so asking for the
 * contract yields whatever that method returns. The static create and providePresenter let callers
 * build the factory or run the provision without an instance. A null from providesPresenter throws
 * a NullPointerException with the given message instead of being injected.
 */
package com.torletec.zhuozan.dadaabcstudent.di.module.main;

import com.torletec.zhuozan.dadaabcstudent.main.learning.LearningCenterContract;
import com.torletec.zhuozan.dadaabcstudent.main.learning.LearningCenterPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory for the presenter binding of LearningCenterModule.
 */
public final class LearningCenterModule_ProvidePresenterFactory implements Factory<LearningCenterContract.Presenter> {
  private final LearningCenterModule module;

  private final Provider<LearningCenterPresenter> presenterProvider;

  public LearningCenterModule_ProvidePresenterFactory(LearningCenterModule module, Provider<LearningCenterPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public LearningCenterContract.Presenter get() {
    // presenterProvider is asked again on every get, so the presenter's own scope, not this
    // factory, decides whether instances are shared.
    return providePresenter(module, presenterProvider.get());
  }

  public static LearningCenterModule_ProvidePresenterFactory create(LearningCenterModule module, Provider<LearningCenterPresenter> presenterProvider) {
    return new LearningCenterModule_ProvidePresenterFactory(module, presenterProvider);
  }

  public static LearningCenterContract.Presenter providePresenter(LearningCenterModule instance, LearningCenterPresenter presenter) {
    return Preconditions.checkNotNull(instance.providesPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
