/*
 * Dagger factory for FinalPublishContract.Presenter. Each get resolves a FinalPublishPresenter
 * from its provider and lets FinalPublishModule hand back the contract type, so injection sites
 * depend on the contract rather than the class.
 */
package com.torletec.zhuozan.dadaabcstudent.talentshow.di.publish.module;

import com.torletec.zhuozan.dadaabcstudent.talentshow.di.inject.module.FinalPublishModule;
import com.torletec.zhuozan.dadaabcstudent.talentshow.publish.FinalPublishContract;
import com.torletec.zhuozan.dadaabcstudent.talentshow.publish.FinalPublishPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the publish presenter contract from a FinalPublishPresenter through FinalPublishModule.
 */
public final class FinalPublishModule_ProvidePresenterFactory implements Factory<FinalPublishContract.Presenter> {
  private final FinalPublishModule module;

  private final Provider<FinalPublishPresenter> presenterProvider;

  public FinalPublishModule_ProvidePresenterFactory(FinalPublishModule module,
      Provider<FinalPublishPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public FinalPublishContract.Presenter get() {
    // The provider is looked up on every call; whether that yields a new presenter depends on how
    // the provider is scoped.
    return providePresenter(module, presenterProvider.get());
  }

  public static FinalPublishContract.Presenter providePresenter(FinalPublishModule module,
      FinalPublishPresenter presenter) {
    // A null from providesPresenter throws a NullPointerException, so an injected presenter is
    // never null.
    return Preconditions
        .checkNotNull(module.providesPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
