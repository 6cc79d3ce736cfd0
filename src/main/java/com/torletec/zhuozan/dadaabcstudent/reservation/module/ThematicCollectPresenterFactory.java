/*
 * Supplies the ThematicFragmentContract.Presenter binding for the collect-fragment graph. get()
 * obtains a concrete ThematicFragmentPresenter from its provider, passes it to
 * ThematicCollectFragmentModule.providesPresenter, and returns that result after a null check. The
 * static overloads let a caller skip the instance and supply either a provider or a ready
 * presenter.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.module;

import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ThematicFragmentContract;
import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ThematicFragmentPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ThematicCollectPresenterFactory
    implements Factory<ThematicFragmentContract.Presenter> {
  private ThematicCollectFragmentModule module;

  private Provider<ThematicFragmentPresenter> presenterProvider;

  public ThematicCollectPresenterFactory(
      ThematicCollectFragmentModule module, Provider<ThematicFragmentPresenter> presenterProvider) {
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

  /**
   * Resolves the provider once per call, then delegates to the overload below.
   */
  public static ThematicFragmentContract.Presenter providePresenter(
      ThematicCollectFragmentModule module, Provider<ThematicFragmentPresenter> presenterProvider) {
    return providePresenter(module, presenterProvider.get());
  }

  /**
   * Throws NullPointerException with the given message if providesPresenter returns null, so a
   * null presenter fails here and is never returned.
   */
  public static ThematicFragmentContract.Presenter providePresenter(
      ThematicCollectFragmentModule module, ThematicFragmentPresenter presenter) {
    return Preconditions
        .checkNotNull(module.providesPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
