package com.torletec.zhuozan.dadaabcstudent.oral.detail.rank;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Declares the subcomponent for BookRankFragment, even though the names say TextBook. It uses
 * OralTextBookRankModule.
 */
@dagger.Module(subcomponents = OralTextBookRankFragmentModule.OralTextBookRankFragmentSubcomponent.class)
public abstract class OralTextBookRankFragmentModule {

  @Subcomponent(modules = OralTextBookRankModule.class)
  public interface OralTextBookRankFragmentSubcomponent extends AndroidInjector<BookRankFragment> {
    /**
     * The builder is keyed on BookRankFragment, which is the type the view factory resolves.
     */
    @Subcomponent.Builder
    abstract class OralTextBookRankFragmentSubcomponentBuilder extends AndroidInjector.Builder<BookRankFragment> { }
  }
}
