package com.torletec.zhuozan.dadaabcstudent.audiobook.function;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Writes view and dataManager onto an existing presenter; calling it again replaces both with
 * fresh provider values.
 */
public final class CircleOfDubbingPresenterMembersInjector
  implements MembersInjector<CircleOfDubbingPresenter>
{
  private Provider<CircleOfDubbingContract.View> viewProvider;
  private Provider<ApiService> dataManagerProvider;
  
  public CircleOfDubbingPresenterMembersInjector(Provider<CircleOfDubbingContract.View> viewProvider, Provider<ApiService> dataManagerProvider)
  {
    this.viewProvider = viewProvider;
    this.dataManagerProvider = dataManagerProvider;
  }
  
  @Override
  public void injectMembers(CircleOfDubbingPresenter paramCircleOfDubbingPresenter)
  {
    injectView(paramCircleOfDubbingPresenter, this.viewProvider.get());
    injectDataManager(paramCircleOfDubbingPresenter, this.dataManagerProvider.get());
  }
  
  /**
   * Static so the factory can reuse it during construction.
   */
  public static void injectView(CircleOfDubbingPresenter paramCircleOfDubbingPresenter, CircleOfDubbingContract.View paramCircleOfDubbingView)
  {
    paramCircleOfDubbingPresenter.view = paramCircleOfDubbingView;
  }
  
  public static void injectDataManager(CircleOfDubbingPresenter paramCircleOfDubbingPresenter, ApiService paramApiService)
  {
    paramCircleOfDubbingPresenter.dataManager = paramApiService;
  }
}
