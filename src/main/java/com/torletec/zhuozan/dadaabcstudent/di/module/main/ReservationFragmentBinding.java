/*
 * MainActivitySubcomponent lists this module, making ReservationFragment's subcomponent its child.
 * ReservationModule provides the bindings used to inject the fragment.
 */
package com.torletec.zhuozan.dadaabcstudent.di.module.main;

import com.torletec.zhuozan.dadaabcstudent.main.reservation.ReservationFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Declares the subcomponent that injects ReservationFragment through AndroidInjector.
 */
@dagger.Module(subcomponents = ReservationFragmentBinding.ReservationFragmentSubcomponent.class)
public abstract class ReservationFragmentBinding {

  @Subcomponent(modules = ReservationModule.class)
  public interface ReservationFragmentSubcomponent extends AndroidInjector<ReservationFragment> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ReservationFragment> {}
  }
}
