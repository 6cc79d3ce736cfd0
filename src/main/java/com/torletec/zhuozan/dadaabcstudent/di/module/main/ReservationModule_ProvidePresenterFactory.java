/*
 * Provides ReservationContract.ReservationPresenter, the contract's nested presenter type, from
 * the concrete ReservationPresenter of the same short name. Each get takes a fresh instance from
 * presenterProvider and hands it to the module's providesPresenter. Static create and
 * providePresenter allow use without an instance, and a null result throws a NullPointerException.
 */
package com.torletec.zhuozan.dadaabcstudent.di.module.main;

import com.torletec.zhuozan.dadaabcstudent.main.reservation.ReservationContract;
import com.torletec.zhuozan.dadaabcstudent.main.reservation.ReservationPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory for the presenter binding of ReservationModule.
 */
public final class ReservationModule_ProvidePresenterFactory implements Factory<ReservationContract.ReservationPresenter> {
  private final ReservationModule module;

  private final Provider<ReservationPresenter> presenterProvider;

  public ReservationModule_ProvidePresenterFactory(ReservationModule module, Provider<ReservationPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public ReservationContract.ReservationPresenter get() {
    // The provider is asked again on every call, so sharing depends on how ReservationPresenter
    // itself is bound.
    return providePresenter(module, presenterProvider.get());
  }

  public static ReservationModule_ProvidePresenterFactory create(ReservationModule module, Provider<ReservationPresenter> presenterProvider) {
    return new ReservationModule_ProvidePresenterFactory(module, presenterProvider);
  }

  public static ReservationContract.ReservationPresenter providePresenter(ReservationModule instance, ReservationPresenter presenter) {
    return Preconditions.checkNotNull(instance.providesPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
