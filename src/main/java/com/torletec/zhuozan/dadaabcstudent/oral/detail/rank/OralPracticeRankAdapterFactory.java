/*
 * Supplies the practice rank list adapter by asking OralPracticeRankModule for it on every get(),
 * with no caching in this class. get() passes through provideInstance to proxyProvidesAdapter,
 * which refuses a null result from the module.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail.rank;

import com.torletec.zhuozan.dadaabcstudent.oral.detail.rank.adapter.OralPracticeRankListAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OralPracticeRankAdapterFactory implements Factory<OralPracticeRankListAdapter> {
  private final OralPracticeRankModule module;

  public OralPracticeRankAdapterFactory(OralPracticeRankModule module) {
    this.module = module;
  }

  @Override
  public OralPracticeRankListAdapter get() {
    return provideInstance(module);
  }

  public static OralPracticeRankListAdapter provideInstance(OralPracticeRankModule module) {
    return proxyProvidesAdapter(module);
  }

  public static OralPracticeRankListAdapter proxyProvidesAdapter(
      OralPracticeRankModule instance) {
    // checkNotNull throws a NullPointerException with this message when the module method returns
    // null, so no caller ever receives a null adapter.
    return Preconditions.checkNotNull(
        instance.providesOralPracticeRankListAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
