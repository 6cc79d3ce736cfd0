/*
 * Registers a subcomponent that injects OralPracticeListActivity with bindings from the list
 * package's module; the parent component reaches it through the nested builder.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.di;

import com.torletec.zhuozan.dadaabcstudent.oral.list.OralPracticeListActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@dagger.Module(subcomponents = OralPracticeListModule.OralPracticeListSubcomponent.class)
public abstract class OralPracticeListModule {

  /**
   * Needs the full package path since the bare name refers to this class.
   */
  @Subcomponent(modules = com.torletec.zhuozan.dadaabcstudent.oral.list.OralPracticeListModule.class)
  public interface OralPracticeListSubcomponent extends AndroidInjector<OralPracticeListActivity> {

    @Subcomponent.Builder
    abstract class OralPracticeListSubcomponentBuilder
        extends AndroidInjector.Builder<OralPracticeListActivity> {}
  }
}
