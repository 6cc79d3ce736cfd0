/*
 * Fills the presenter and adapter fields of an OralPracticeRankFragment from two providers.
 * injectMembers asks each provider once per call and passes the values to the static setters. The
 * setters are plain assignments, so they also work on their own with objects the caller already
 * holds.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail.rank;

import com.torletec.zhuozan.dadaabcstudent.oral.detail.rank.adapter.OralPracticeRankListAdapter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OralPracticeRankFragmentMembersInjector implements MembersInjector<OralPracticeRankFragment> {
  private final Provider<OralPracticeRankPresenter> presenterProvider;

  private final Provider<OralPracticeRankListAdapter> adapterProvider;

  public OralPracticeRankFragmentMembersInjector(
      Provider<OralPracticeRankPresenter> presenterProvider,
      Provider<OralPracticeRankListAdapter> adapterProvider) {
    this.presenterProvider = presenterProvider;
    this.adapterProvider = adapterProvider;
  }

  @Override
  public void injectMembers(OralPracticeRankFragment instance) {
    // Presenter goes in before adapter, so if the presenter provider throws, the adapter field is
    // left untouched. Running injectMembers again on the same fragment overwrites both fields.
    injectPresenter(instance, presenterProvider.get());
    injectAdapter(instance, adapterProvider.get());}

  public static void injectPresenter(OralPracticeRankFragment instance,
      OralPracticeRankPresenter presenter) {
    instance.presenter = presenter;}

  public static void injectAdapter(OralPracticeRankFragment instance,
      OralPracticeRankListAdapter adapter) {
    instance.adapter = adapter;}
}
