/*
 * Provides ReservationContract.ReservationView by passing the ReservationFragment from
 * fragmentProvider to the module's providesView on every get. Requesters of the view interface
 * receive that method's result. The static create and provideView let callers build the factory or
 * run the provision directly. A null from the module fails with a NullPointerException instead of
 * being injected.
 */
package com.torletec.zhuozan.dadaabcstudent.di.module.main;

import com.torletec.zhuozan.dadaabcstudent.main.reservation.ReservationContract;
import com.torletec.zhuozan.dadaabcstudent.main.reservation.ReservationFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory for the view binding of ReservationModule.
 */
public final class ReservationModule_ProvideViewFactory implements Factory<ReservationContract.ReservationView> {
  private final ReservationModule module;

  private final Provider<ReservationFragment> fragmentProvider;

  public ReservationModule_ProvideViewFactory(ReservationModule module, Provider<ReservationFragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public ReservationContract.ReservationView get() {
    return provideView(module, fragmentProvider.get());
  }

  public static ReservationModule_ProvideViewFactory create(ReservationModule module, Provider<ReservationFragment> fragmentProvider) {
    return new ReservationModule_ProvideViewFactory(module, fragmentProvider);
  }

  public static ReservationContract.ReservationView provideView(ReservationModule instance, ReservationFragment fragment) {
    return Preconditions.checkNotNull(instance.providesView(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
