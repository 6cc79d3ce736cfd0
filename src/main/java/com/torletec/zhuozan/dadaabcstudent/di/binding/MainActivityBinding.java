/*
 * Listing MainActivitySubcomponent in this module lets a component that includes the module create
 * it to inject MainActivity. Its modules add the learning center, profile and reservation fragment
 * bindings. Those fragments' subcomponents are therefore children of this one and can use the
 * bindings available to MainActivity.
 */
package com.torletec.zhuozan.dadaabcstudent.di.binding;

import com.torletec.zhuozan.dadaabcstudent.di.module.main.LearningCenterFragmentBinding;
import com.torletec.zhuozan.dadaabcstudent.di.module.main.ProfileFragmentBinding;
import com.torletec.zhuozan.dadaabcstudent.di.module.main.ReservationFragmentBinding;
import com.torletec.zhuozan.dadaabcstudent.main.MainActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Declares the subcomponent that injects MainActivity through AndroidInjector.
 */
@dagger.Module(subcomponents = MainActivityBinding.MainActivitySubcomponent.class)
public abstract class MainActivityBinding {

  @Subcomponent(modules = {LearningCenterFragmentBinding.class, ProfileFragmentBinding.class,
      ReservationFragmentBinding.class})
  public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MainActivity> {}
  }
}
