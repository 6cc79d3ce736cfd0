/*
 * Declares the subcomponent that injects OralPracticeRecordActivity with bindings from the record
 * package's module; a parent component reaches it through the nested builder.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.di;

import com.torletec.zhuozan.dadaabcstudent.oral.record.OralPracticeRecordActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@dagger.Module(subcomponents = OralPracticeRecordModule.OralPracticeRecordSubcomponent.class)
public abstract class OralPracticeRecordModule {

  /**
   * The full path is required because the simple name is taken by this enclosing class.
   */
  @Subcomponent(modules = com.torletec.zhuozan.dadaabcstudent.oral.record.OralPracticeRecordModule.class)
  public interface OralPracticeRecordSubcomponent
      extends AndroidInjector<OralPracticeRecordActivity> {

    @Subcomponent.Builder
    abstract class OralPracticeRecordSubcomponentBuilder
        extends AndroidInjector.Builder<OralPracticeRecordActivity> {}
  }
}
