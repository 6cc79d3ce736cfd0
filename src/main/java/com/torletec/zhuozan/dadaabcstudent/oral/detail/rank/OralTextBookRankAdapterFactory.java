/*
 * Supplies the textbook rank list adapter by asking OralTextBookRankModule for it on every get(),
 * with no caching in this class. The call chain get(), provideInstance, proxyProvidesAdapter adds
 * only a null check.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail.rank;

import com.torletec.zhuozan.dadaabcstudent.oral.detail.rank.adapter.OralTextBookRankListAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OralTextBookRankAdapterFactory implements Factory<OralTextBookRankListAdapter> {
  private final OralTextBookRankModule module;

  public OralTextBookRankAdapterFactory(OralTextBookRankModule module) {
    this.module = module;
  }

  @Override
  public OralTextBookRankListAdapter get() {
    return provideInstance(module);
  }

  public static OralTextBookRankListAdapter provideInstance(OralTextBookRankModule module) {
    return proxyProvidesAdapter(module);
  }

  public static OralTextBookRankListAdapter proxyProvidesAdapter(
      OralTextBookRankModule instance) {
    // The module method is named providesOralTextBookListAdapter. If it returns null, checkNotNull
    // throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.providesOralTextBookListAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
