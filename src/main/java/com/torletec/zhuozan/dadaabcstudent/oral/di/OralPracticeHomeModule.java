/*
 * Declares the subcomponent that injects OralPracticeHomeActivity using the home package's module;
 * the nested builder is how a parent component creates it.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.di;

import com.torletec.zhuozan.dadaabcstudent.oral.home.OralPracticeHomeActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@dagger.Module(subcomponents = OralPracticeHomeModule.OralPracticeHomeSubcomponent.class)
public abstract class OralPracticeHomeModule {

  /**
   * Qualified in full because the bare name would mean this enclosing class.
   */
  @Subcomponent(modules = com.torletec.zhuozan.dadaabcstudent.oral.home.OralPracticeHomeModule.class)
  public interface OralPracticeHomeSubcomponent extends AndroidInjector<OralPracticeHomeActivity> {

    @Subcomponent.Builder
    abstract class OralPracticeHomeSubcomponentBuilder
        extends AndroidInjector.Builder<OralPracticeHomeActivity> {}
  }
}
