package com.torletec.zhuozan.dadaabcstudent.oral.detail.rank;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Declares the subcomponent for OralTextBookRankFragment. It uses
 * OralTextBookRankModule.
 */
@dagger.Module(subcomponents = OralTextBookRankFragmentModule.OralTextBookRankFragmentSubcomponent.class)
public abstract class OralTextBookRankFragmentModule {

  @Subcomponent(modules = OralTextBookRankModule.class)
  public interface OralTextBookRankFragmentSubcomponent extends AndroidInjector<OralTextBookRankFragment> {
    /**
     * The builder is keyed on OralTextBookRankFragment, which is the type the view factory resolves.
     */
    @Subcomponent.Builder
    abstract class OralTextBookRankFragmentSubcomponentBuilder extends AndroidInjector.Builder<OralTextBookRankFragment> { }
  }
}
