/*
 * Registers the subcomponent that injects OralPracticeRankActivity. Unlike the other activity
 * modules here, it takes two modules instead of one module sharing its own name, so both can be
 * imported and used by simple name without a clash.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.di;

import com.torletec.zhuozan.dadaabcstudent.oral.detail.rank.OralPracticeRankActivity;
import com.torletec.zhuozan.dadaabcstudent.oral.detail.rank.OralPracticeRankFragmentModule;
import com.torletec.zhuozan.dadaabcstudent.oral.detail.rank.OralTextBookRankFragmentModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Declares the subcomponent that injects OralPracticeRankActivity; its two fragment modules give
 * each ranking tab its own injector.
 */
@dagger.Module(subcomponents = OralPracticeRankModule.OralPracticeRankSubcomponent.class)
public abstract class OralPracticeRankModule {

  @Subcomponent(modules = {OralPracticeRankFragmentModule.class, OralTextBookRankFragmentModule.class})
  public interface OralPracticeRankSubcomponent extends AndroidInjector<OralPracticeRankActivity> {

    // Building requires the activity instance, which is then bound inside the subcomponent where
    // both listed modules can use it.
    @Subcomponent.Builder
    abstract class OralPracticeRankSubcomponentBuilder
        extends AndroidInjector.Builder<OralPracticeRankActivity> {}
  }
}
