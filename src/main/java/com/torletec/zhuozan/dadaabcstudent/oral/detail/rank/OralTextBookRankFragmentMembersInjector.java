/*
 * Fills the presenter and adapter fields of an OralTextBookRankFragment. injectMembers draws one
 * value from each provider per call and writes them through the static setters. Those setters are
 * also usable on their own when the presenter and adapter are already at hand.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail.rank;

import com.torletec.zhuozan.dadaabcstudent.oral.detail.rank.adapter.OralTextBookRankListAdapter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects into OralTextBookRankFragment. Both fields must stay
 * visible within the package.
 */
public final class OralTextBookRankFragmentMembersInjector implements MembersInjector<OralTextBookRankFragment> {
  private final Provider<OralTextBookRankPresenter> presenterProvider;

  private final Provider<OralTextBookRankListAdapter> adapterProvider;

  public OralTextBookRankFragmentMembersInjector(
      Provider<OralTextBookRankPresenter> presenterProvider,
      Provider<OralTextBookRankListAdapter> adapterProvider) {
    this.presenterProvider = presenterProvider;
    this.adapterProvider = adapterProvider;
  }

  @Override
  public void injectMembers(OralTextBookRankFragment instance) {
    // The presenter is set first. If presenterProvider.get() throws, the adapter line is never
    // reached and the fragment keeps its old adapter value.
    injectPresenter(instance, presenterProvider.get());
    injectAdapter(instance, adapterProvider.get());
  }

  public static void injectPresenter(OralTextBookRankFragment instance,
      OralTextBookRankPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAdapter(OralTextBookRankFragment instance,
      OralTextBookRankListAdapter adapter) {
    instance.adapter = adapter;}
}
