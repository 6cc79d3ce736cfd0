/*
 * Builds a new OralPracticeRankPresenter on each get(), with no caching, so two calls yield two
 * presenters. The view is handed to the constructor, and then the view and ApiService fields are
 * written through the static setters of OralPracticeRankPresenterMembersInjector. The order is
 * construct first, then assign fields.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail.rank;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OralPracticeRankPresenterFactory implements Factory<OralPracticeRankPresenter> {
  private final Provider<OralPracticeRankContract.OralPracticeRankView> viewProvider;

  private final Provider<ApiService> commonProvider;

  public OralPracticeRankPresenterFactory(
      Provider<OralPracticeRankContract.OralPracticeRankView> viewProvider,
      Provider<ApiService> commonProvider) {
    this.viewProvider = viewProvider;
    this.commonProvider = commonProvider;
  }

  @Override
  public OralPracticeRankPresenter get() {
    return provideInstance(viewProvider, commonProvider);
  }

  public static OralPracticeRankPresenter provideInstance(
      Provider<OralPracticeRankContract.OralPracticeRankView> viewProvider,
      Provider<ApiService> commonProvider) {
    // viewProvider.get() is called here and again on the next line. Field assignment runs after
    // construction, so the view field ends up holding the second result.
    OralPracticeRankPresenter instance = newOralPracticeRankPresenter(viewProvider.get());
    OralPracticeRankPresenterMembersInjector.injectView(instance, viewProvider.get());
    OralPracticeRankPresenterMembersInjector.injectCommon(instance, commonProvider.get());
    return instance;
  }

  public static OralPracticeRankPresenter newOralPracticeRankPresenter(
      OralPracticeRankContract.OralPracticeRankView view) {
    return new OralPracticeRankPresenter(view);
  }
}
