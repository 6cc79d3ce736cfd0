/*
 * Resolves the OralPracticeRankView contract by passing a fragment from fragmentProvider to
 * OralPracticeRankModule.providesOralPracticeRankView. Every get() fetches the fragment again and
 * calls the module again, so nothing is cached here. The view contract is obtained from the
 * fragment through the module instead of being created separately.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail.rank;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OralPracticeRankViewFactory implements Factory<OralPracticeRankContract.OralPracticeRankView> {
  private final OralPracticeRankModule module;

  private final Provider<OralPracticeRankFragment> fragmentProvider;

  public OralPracticeRankViewFactory(OralPracticeRankModule module,
      Provider<OralPracticeRankFragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public OralPracticeRankContract.OralPracticeRankView get() {
    return provideInstance(module, fragmentProvider);
  }

  public static OralPracticeRankContract.OralPracticeRankView provideInstance(
      OralPracticeRankModule module,
      Provider<OralPracticeRankFragment> fragmentProvider) {
    return proxyProvidesView(module, fragmentProvider.get());
  }

  public static OralPracticeRankContract.OralPracticeRankView proxyProvidesView(
      OralPracticeRankModule instance, OralPracticeRankFragment fragment) {
    // A null result from providesOralPracticeRankView becomes a NullPointerException carrying this
    // message, so a null view never reaches a presenter built from this factory.
    return Preconditions.checkNotNull(
        instance.providesOralPracticeRankView(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
