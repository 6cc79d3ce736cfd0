/*
 * Creates DubbingRankingsPresenter objects. get calls createPresenter, which passes the stored
 * view and ApiService providers to newPresenter. There the presenter is constructed, and then both
 * fields are set through DubbingRankingsPresenterMembersInjector.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.function;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DubbingRankingsPresenterFactory
  implements Factory<DubbingRankingsPresenter>
{
  private Provider<DubbingRankingsContract.View> viewProvider;
  private Provider<ApiService> apiServiceProvider;
  
  public DubbingRankingsPresenterFactory(Provider<DubbingRankingsContract.View> viewProvider, Provider<ApiService> apiServiceProvider)
  {
    this.viewProvider = viewProvider;
    this.apiServiceProvider = apiServiceProvider;
  }
  
  @Override
  public DubbingRankingsPresenter get()
  {
    return createPresenter();
  }
  
  public DubbingRankingsPresenter createPresenter()
  {
    return newPresenter(this.viewProvider, this.apiServiceProvider);
  }
  
  public static DubbingRankingsPresenter newPresenter(Provider<DubbingRankingsContract.View> viewProvider, Provider<ApiService> apiServiceProvider)
  {
    // The view provider is read once for the constructor and again for injectView, so an unscoped
    // provider may leave the field holding a different view than the one the constructor got.
    DubbingRankingsPresenter localDubbingRankingsPresenter = new DubbingRankingsPresenter(viewProvider.get());
    DubbingRankingsPresenterMembersInjector.injectView(localDubbingRankingsPresenter, viewProvider.get());
    DubbingRankingsPresenterMembersInjector.injectApiService(localDubbingRankingsPresenter, apiServiceProvider.get());
    return localDubbingRankingsPresenter;
  }
  
  /**
   * Only calls the constructor with the given view; no ApiService is supplied on this path.
   */
  public static DubbingRankingsPresenter create(DubbingRankingsContract.View paramView2)
  {
    return new DubbingRankingsPresenter(paramView2);
  }
}
