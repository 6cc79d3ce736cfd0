/*
 * Listing the subcomponent here lets an including component build it for a SplashScreenActivity
 * instance. Its bindings come from SplashScreenModule alone.
 */
package com.torletec.zhuozan.dadaabcstudent.di.binding;

import com.torletec.zhuozan.dadaabcstudent.splashscreen.di.SplashScreenModule;
import com.torletec.zhuozan.dadaabcstudent.ui.splashScreen.SplashScreenActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Declares the subcomponent that injects SplashScreenActivity through AndroidInjector.
 */
@dagger.Module(subcomponents = SplashScreenActivityBinding.SplashScreenActivitySubcomponent.class)
public abstract class SplashScreenActivityBinding {

  @Subcomponent(modules = SplashScreenModule.class)
  public interface SplashScreenActivitySubcomponent extends AndroidInjector<SplashScreenActivity> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SplashScreenActivity> {}
  }
}
