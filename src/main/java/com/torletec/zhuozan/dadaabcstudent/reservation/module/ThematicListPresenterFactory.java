/*
 * Supplies ThematicListContract.Presenter by taking a ThematicListPresenter from presenterProvider
 * and passing it to ThematicListModule.providesPresenter, which decides the object bound to the
 * contract type. The chain runs from get() to provideContract() and then through the two static
 * overloads. It ends in a null check, so get() either returns non-null or throws.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.module;

import com.torletec.zhuozan.dadaabcstudent.reservation.ThematicListContract;
import com.torletec.zhuozan.dadaabcstudent.reservation.ThematicListPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ThematicListPresenterFactory
    implements Factory<ThematicListContract.Presenter> {
  private ThematicListModule module;

  private Provider<ThematicListPresenter> presenterProvider;

  public ThematicListPresenterFactory(ThematicListModule module,
                                      Provider<ThematicListPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public ThematicListContract.Presenter get() {
    return provideContract();
  }

  /**
   * Named provideContract although it returns the presenter, so callers must use this name.
   */
  public ThematicListContract.Presenter provideContract() {
    return provideContract(module, presenterProvider);
  }

  public static ThematicListContract.Presenter provideContract(ThematicListModule module,
                                                               Provider<ThematicListPresenter> presenterProvider) {
    return provideContract(module, presenterProvider.get());
  }

  /**
   * Accepts a ready presenter, so no provider is needed. The module's result is checked for null
   * before it is returned.
   */
  public static ThematicListContract.Presenter provideContract(ThematicListModule module,
                                                               ThematicListPresenter presenter) {
    return Preconditions
        .checkNotNull(module.providesPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
