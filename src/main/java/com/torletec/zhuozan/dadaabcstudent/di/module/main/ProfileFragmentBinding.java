/*
 * Installed by MainActivitySubcomponent, so ProfileFragment is injected by a child of the
 * activity's subcomponent, with bindings from ProfileModule.
 */
package com.torletec.zhuozan.dadaabcstudent.di.module.main;

import com.torletec.zhuozan.dadaabcstudent.main.profile.ProfileFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Declares the subcomponent that injects ProfileFragment through AndroidInjector.
 */
@dagger.Module(subcomponents = ProfileFragmentBinding.ProfileFragmentSubcomponent.class)
public abstract class ProfileFragmentBinding {

  @Subcomponent(modules = ProfileModule.class)
  public interface ProfileFragmentSubcomponent extends AndroidInjector<ProfileFragment> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ProfileFragment> {}
  }
}
