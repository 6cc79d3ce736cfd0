/*
 * Writes the view and ApiService fields of an already constructed OralPracticeRankPresenter.
 * OralPracticeRankPresenterFactory calls the same static setters right after construction, so both
 * paths set these fields in the same way.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail.rank;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OralPracticeRankPresenterMembersInjector implements MembersInjector<OralPracticeRankPresenter> {
  private final Provider<OralPracticeRankContract.OralPracticeRankView> viewProvider;

  private final Provider<ApiService> commonProvider;

  public OralPracticeRankPresenterMembersInjector(
      Provider<OralPracticeRankContract.OralPracticeRankView> viewProvider,
      Provider<ApiService> commonProvider) {
    this.viewProvider = viewProvider;
    this.commonProvider = commonProvider;
  }

  @Override
  public void injectMembers(OralPracticeRankPresenter instance) {
    injectView(instance, viewProvider.get());
    injectCommon(instance, commonProvider.get());}

  public static void injectView(OralPracticeRankPresenter instance,
      OralPracticeRankContract.OralPracticeRankView view) {
    instance.view = view;}

  /**
   * The provider named common supplies the ApiService, and it is stored in the presenter's
   * apiService field.
   */
  public static void injectCommon(OralPracticeRankPresenter instance, ApiService common) {
    instance.apiService = common;}
}
