/*
 * Dagger factory that supplies OralPracticeListContract.Presenter. get calls provide, which takes
 * an OralPracticeListPresenterImpl from presenterImplProvider. proxyProvidePresenter passes it to
 * the module's providesPresenter and rejects a null result. The static create, providePresenter
 * and proxyProvidePresenter let the same chain run without holding a factory instance.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.list;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * 为 Module 中的 @Provides 方法创建工厂，
 * 不允许返回空
 */

public final class OralPracticeListPresenterProvidesFactory implements Factory<OralPracticeListContract.Presenter> {
  /**
   * Binds OralPracticeListContract.Presenter by passing the concrete OralPracticeListPresenterImpl
   * through the module's providesPresenter.
   */
  private final OralPracticeListModule module;

  /**
   * This provider is resolved only when a presenter is requested, not when the factory is built.
   * Constructing the factory therefore creates no presenter.
   */
  private final Provider<OralPracticeListPresenterImpl> presenterImplProvider;

  public OralPracticeListPresenterProvidesFactory(OralPracticeListModule module,
      Provider<OralPracticeListPresenterImpl> presenterImplProvider) {
    this.module = module;
    this.presenterImplProvider = presenterImplProvider;
  }

  @Override
  public OralPracticeListContract.Presenter get() {
    return provide();
  }

  public OralPracticeListContract.Presenter provide() {
    // Each get() builds a new chain through presenterImplProvider, so sharing depends on how that
    // provider is scoped.
    return providePresenter(module, presenterImplProvider);
  }

  public static OralPracticeListContract.Presenter providePresenter(OralPracticeListModule module,
      Provider<OralPracticeListPresenterImpl> presenterImplProvider) {
    // The implementation is fetched first, then handed to the module, so the module only decides
    // which Presenter the impl is bound as.
    return proxyProvidePresenter(module, presenterImplProvider.get());
  }

  public static OralPracticeListPresenterProvidesFactory create(OralPracticeListModule module,
      Provider<OralPracticeListPresenterImpl> presenterImplProvider) {
    // create only wraps the constructor, and neither one touches the module or the provider.
    return new OralPracticeListPresenterProvidesFactory(module, presenterImplProvider);
  }

  /**
   * A null from providesPresenter becomes a NullPointerException here instead of a null presenter
   * reaching the activity.
   */
  public static OralPracticeListContract.Presenter proxyProvidePresenter(OralPracticeListModule instance,
      OralPracticeListPresenterImpl presenterImpl) {
    return Preconditions.checkNotNull(instance.providesPresenter(presenterImpl),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
