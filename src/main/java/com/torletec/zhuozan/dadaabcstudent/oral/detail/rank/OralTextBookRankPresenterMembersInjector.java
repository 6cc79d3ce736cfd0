/*
 * Writes the view and ApiService fields of an already constructed OralTextBookRankPresenter. The
 * static setters serve both injectMembers and OralTextBookRankPresenterFactory, which calls them
 * right after construction.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail.rank;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OralTextBookRankPresenterMembersInjector implements MembersInjector<OralTextBookRankPresenter> {
  private final Provider<OralTextBookRankContract.OralTextBookRankView> viewProvider;

  private final Provider<ApiService> commonProvider;

  public OralTextBookRankPresenterMembersInjector(
      Provider<OralTextBookRankContract.OralTextBookRankView> viewProvider,
      Provider<ApiService> commonProvider) {
    this.viewProvider = viewProvider;
    this.commonProvider = commonProvider;
  }

  @Override
  public void injectMembers(OralTextBookRankPresenter instance) {
    injectView(instance, viewProvider.get());
    injectCommon(instance, commonProvider.get());}

  public static void injectView(OralTextBookRankPresenter instance,
      OralTextBookRankContract.OralTextBookRankView view) {
    instance.view = view;}

  /**
   * The ApiService passed as common is stored in the presenter's apiService field.
   */
  public static void injectCommon(OralTextBookRankPresenter instance, ApiService common) {
    instance.apiService = common;}
}
