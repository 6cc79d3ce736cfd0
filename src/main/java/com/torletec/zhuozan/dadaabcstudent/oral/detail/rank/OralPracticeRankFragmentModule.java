/*
 * Registers a subcomponent that injects OralPracticeRankFragment with the bindings declared in
 * OralPracticeRankModule.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail.rank;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@dagger.Module(subcomponents = OralPracticeRankFragmentModule.OralPracticeRankFragmentSubcomponent.class)
public abstract class OralPracticeRankFragmentModule {

  /**
   * AndroidInjector.Builder binds the fragment instance into this subcomponent, which is how the
   * view factory obtains the fragment.
   */
  @Subcomponent(modules = OralPracticeRankModule.class)
  public interface OralPracticeRankFragmentSubcomponent extends AndroidInjector<OralPracticeRankFragment> {
    @Subcomponent.Builder
    abstract class OralPracticeRankFragmentSubcomponentBuilder extends AndroidInjector.Builder<OralPracticeRankFragment> { }
  }
}
