/*
 * Builds a new OralTextBookRankPresenter on each get(): the view goes into the constructor, and
 * then the view and ApiService fields are set through OralTextBookRankPresenterMembersInjector's
 * static setters. Nothing is cached, so each call produces a separate presenter wired to whatever
 * the providers return at that moment.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail.rank;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OralTextBookRankPresenterFactory implements Factory<OralTextBookRankPresenter> {
  private final Provider<OralTextBookRankContract.OralTextBookRankView> viewProvider;

  private final Provider<ApiService> commonProvider;

  public OralTextBookRankPresenterFactory(
      Provider<OralTextBookRankContract.OralTextBookRankView> viewProvider,
      Provider<ApiService> commonProvider) {
    this.viewProvider = viewProvider;
    this.commonProvider = commonProvider;
  }

  @Override
  public OralTextBookRankPresenter get() {
    return provideInstance(viewProvider, commonProvider);
  }

  public static OralTextBookRankPresenter provideInstance(
      Provider<OralTextBookRankContract.OralTextBookRankView> viewProvider,
      Provider<ApiService> commonProvider) {
    // The view is fetched here for the constructor and fetched again on the next line. Because
    // field injection runs second, the view field holds that later result.
    OralTextBookRankPresenter instance = newOralTextBookRankPresenter(viewProvider.get());
    OralTextBookRankPresenterMembersInjector.injectView(instance, viewProvider.get());
    OralTextBookRankPresenterMembersInjector.injectCommon(instance, commonProvider.get());
    return instance;
  }

  public static OralTextBookRankPresenter newOralTextBookRankPresenter(
      OralTextBookRankContract.OralTextBookRankView view) {
    return new OralTextBookRankPresenter(view);
  }
}
