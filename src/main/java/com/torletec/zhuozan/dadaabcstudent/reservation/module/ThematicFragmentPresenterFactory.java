/*
 * Produces the ThematicFragmentContract.Presenter for the finished-fragment graph by passing a
 * ThematicFragmentPresenter from its provider through FinishedFragmentModule.providesPresenter.
 * get() goes through three steps: the instance method, the static overload taking a provider, and
 * the static overload taking a presenter, where the null check happens.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.module;

import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ThematicFragmentContract;
import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ThematicFragmentPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ThematicFragmentPresenterFactory
    implements Factory<ThematicFragmentContract.Presenter> {
  /**
   * The module instance whose providesPresenter method decides which presenter object is returned.
   */
  private FinishedFragmentModule module;

  private Provider<ThematicFragmentPresenter> presenterProvider;

  public ThematicFragmentPresenterFactory(
      FinishedFragmentModule module, Provider<ThematicFragmentPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public ThematicFragmentContract.Presenter get() {
    return providePresenter();
  }

  public ThematicFragmentContract.Presenter providePresenter() {
    return providePresenter(module, presenterProvider);
  }

  public static ThematicFragmentContract.Presenter providePresenter(
      FinishedFragmentModule module, Provider<ThematicFragmentPresenter> presenterProvider) {
    return providePresenter(module, presenterProvider.get());
  }

  /**
   * A null result throws NullPointerException here, so callers of get() never receive null.
   */
  public static ThematicFragmentContract.Presenter providePresenter(
      FinishedFragmentModule module, ThematicFragmentPresenter presenter) {
    return Preconditions
        .checkNotNull(module.providesPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
