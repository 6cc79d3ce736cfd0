/*
 * Produces the presenter for the view contract. It asks a provider for an
 * OralPracticeDetailPresenter and passes it to the module's providesPresenter, whose result must
 * not be null.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OralPracticeDetailModule_ProvideContractPresenterFactory implements Factory<OralPracticeDetailContract.Presenter> {
  private final OralPracticeDetailModule module;

  private final Provider<OralPracticeDetailPresenter> presenterProvider;

  public OralPracticeDetailModule_ProvideContractPresenterFactory(
      OralPracticeDetailModule module, Provider<OralPracticeDetailPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public OralPracticeDetailContract.Presenter get() {
    // Every get() call runs providesPresenter again with a fresh presenterProvider.get(), so
    // whether callers share one presenter depends on those two.
    return provideInstance(module, presenterProvider);
  }

  public static OralPracticeDetailContract.Presenter provideInstance(
      OralPracticeDetailModule module, Provider<OralPracticeDetailPresenter> presenterProvider) {
    return provideContractPresenter(module, presenterProvider.get());
  }

  /**
   * Equivalent to the constructor: both arguments are stored without a null check.
   */
  public static OralPracticeDetailModule_ProvideContractPresenterFactory create(
      OralPracticeDetailModule module, Provider<OralPracticeDetailPresenter> presenterProvider) {
    return new OralPracticeDetailModule_ProvideContractPresenterFactory(module, presenterProvider);
  }

  public static OralPracticeDetailContract.Presenter provideContractPresenter(
      OralPracticeDetailModule instance, OralPracticeDetailPresenter presenter) {
    // If providesPresenter returns null, this throws a NullPointerException with this message
    // instead of returning null to the caller.
    return Preconditions.checkNotNull(instance.providesPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
