package com.torletec.zhuozan.dadaabcstudent.oral.di;

import com.torletec.zhuozan.dadaabcstudent.oral.detail.rank.OralPracticeRankActivity;
import com.torletec.zhuozan.dadaabcstudent.oral.detail.rank.OralRankMarker;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Declares the subcomponent that injects OralPracticeRankActivity, with its bindings taken from
 * OralRankMarker.
 */
@dagger.Module(subcomponents = OralPracticeRankModule.OralPracticeRankSubcomponent.class)
public abstract class OralPracticeRankModule {

  @Subcomponent(modules = OralRankMarker.class)
  public interface OralPracticeRankSubcomponent extends AndroidInjector<OralPracticeRankActivity> {

    @Subcomponent.Builder
    abstract class OralPracticeRankSubcomponentBuilder
        extends AndroidInjector.Builder<OralPracticeRankActivity> {}
  }
}
