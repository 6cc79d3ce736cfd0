/*
 * Ties OralPracticeDetailActivity to a subcomponent whose bindings come from the detail package's
 * module, so a parent component that includes this module can produce that activity's injector.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.di;

import com.torletec.zhuozan.dadaabcstudent.oral.detail.OralPracticeDetailActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@dagger.Module(subcomponents = OralPracticeDetailModule.OralPracticeDetailSubcomponent.class)
public abstract class OralPracticeDetailModule {

  /**
   * Fully qualified so it does not resolve to this same-named enclosing class.
   */
  @Subcomponent(modules = com.torletec.zhuozan.dadaabcstudent.oral.detail.OralPracticeDetailModule.class)
  public interface OralPracticeDetailSubcomponent
      extends AndroidInjector<OralPracticeDetailActivity> {

    @Subcomponent.Builder
    abstract class OralPracticeDetailSubcomponentBuilder
        extends AndroidInjector.Builder<OralPracticeDetailActivity> {}
  }
}
