/*
 * Each get() fetches the fragment anew from fragmentProvider and passes it to
 * OralTextBookRankModule.providesOralTextBookRankView, returning the result unchanged apart from a
 * null check. No instance is kept between calls, so repeated get() calls ask the module each time.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail.rank;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides the view contract taken from the OralTextBookRankFragment bound in the subcomponent.
 */
public final class OralTextBookRankViewFactory implements Factory<OralTextBookRankContract.OralTextBookRankView> {
  private final OralTextBookRankModule module;

  private final Provider<OralTextBookRankFragment> fragmentProvider;

  public OralTextBookRankViewFactory(OralTextBookRankModule module,
      Provider<OralTextBookRankFragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public OralTextBookRankContract.OralTextBookRankView get() {
    return provideInstance(module, fragmentProvider);
  }

  public static OralTextBookRankContract.OralTextBookRankView provideInstance(
      OralTextBookRankModule module,
      Provider<OralTextBookRankFragment> fragmentProvider) {
    return proxyProvidesView(module, fragmentProvider.get());
  }

  public static OralTextBookRankContract.OralTextBookRankView proxyProvidesView(
      OralTextBookRankModule instance, OralTextBookRankFragment fragment) {
    // checkNotNull turns a null from providesOralTextBookRankView into a NullPointerException with
    // this message.
    return Preconditions.checkNotNull(
        instance.providesOralTextBookRankView(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
