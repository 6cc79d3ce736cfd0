package com.torletec.zhuozan.dadaabcstudent.audiobook.function;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * newPresenter builds and field-injects; create only constructs, leaving apiService unset.
 */
public final class DubbingRankingsPresenterFactory
  implements Factory<DubbingRankingsPresenter>
{
  private Provider<DubbingRankingsContract.View> viewProvider;
  private Provider<ApiService> dataManagerProvider;
  
  public DubbingRankingsPresenterFactory(Provider<DubbingRankingsContract.View> viewProvider, Provider<ApiService> dataManagerProvider)
  {
    this.viewProvider = viewProvider;
    this.dataManagerProvider = dataManagerProvider;
  }
  
  @Override
  public DubbingRankingsPresenter get()
  {
    return createPresenter();
  }
  
  public DubbingRankingsPresenter createPresenter()
  {
    return newPresenter(this.viewProvider, this.dataManagerProvider);
  }
  
  /**
   * The view provider is read twice, for the constructor and for the view field; both receive
   * whatever the binding yields on each call.
   */
  public static DubbingRankingsPresenter newPresenter(Provider<DubbingRankingsContract.View> paramProvider, Provider<ApiService> paramProvider1)
  {
    DubbingRankingsPresenter localDubbingRankingsPresenter = new DubbingRankingsPresenter(paramProvider.get());
    DubbingRankingsPresenterMembersInjector.injectView(localDubbingRankingsPresenter, paramProvider.get());
    DubbingRankingsPresenterMembersInjector.injectApiService(localDubbingRankingsPresenter, paramProvider1.get());
    return localDubbingRankingsPresenter;
  }
  
  /**
   * No field injection happens here, so the returned presenter has no apiService.
   */
  public static DubbingRankingsPresenter create(DubbingRankingsContract.View paramView2)
  {
    return new DubbingRankingsPresenter(paramView2);
  }
}
