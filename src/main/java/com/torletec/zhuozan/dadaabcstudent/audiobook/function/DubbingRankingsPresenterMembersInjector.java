/*
 * Sets the view and apiService fields of a DubbingRankingsPresenter. It does this either all at
 * once from the two stored providers via injectMembers, or one at a time through the static
 * setters that DubbingRankingsPresenterFactory also uses.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.function;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DubbingRankingsPresenterMembersInjector
  implements MembersInjector<DubbingRankingsPresenter>
{
  private Provider<DubbingRankingsContract.View> viewProvider;
  private Provider<ApiService> apiServiceProvider;
  
  public DubbingRankingsPresenterMembersInjector(Provider<DubbingRankingsContract.View> viewProvider, Provider<ApiService> apiServiceProvider)
  {
    this.viewProvider = viewProvider;
    this.apiServiceProvider = apiServiceProvider;
  }
  
  /**
   * Each call reads both providers again, so repeated injection replaces both fields; the view is
   * written first.
   */
  @Override
  public void injectMembers(DubbingRankingsPresenter paramDubbingRankingsPresenter)
  {
    injectView(paramDubbingRankingsPresenter, this.viewProvider.get());
    injectApiService(paramDubbingRankingsPresenter, this.apiServiceProvider.get());
  }
  
  /**
   * A direct assignment with no null check.
   */
  public static void injectView(DubbingRankingsPresenter paramDubbingRankingsPresenter, DubbingRankingsContract.View paramView2)
  {
    paramDubbingRankingsPresenter.view = paramView2;
  }
  
  public static void injectApiService(DubbingRankingsPresenter paramDubbingRankingsPresenter, ApiService paramApiService)
  {
    paramDubbingRankingsPresenter.apiService = paramApiService;
  }
}
