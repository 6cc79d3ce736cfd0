/*
 * Fills the view and apiService fields of a CircleOfDubbingPresenter. It does this either from its
 * two stored providers in injectMembers or through its static setters, which
 * CircleOfDubbingPresenterFactory also calls.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.function;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Writes view and apiService onto an existing presenter; calling it again replaces both with
 * fresh provider values.
 */
public final class CircleOfDubbingPresenterMembersInjector
  implements MembersInjector<CircleOfDubbingPresenter>
{
  private Provider<CircleOfDubbingContract.View> viewProvider;
  private Provider<ApiService> apiServiceProvider;
  
  public CircleOfDubbingPresenterMembersInjector(Provider<CircleOfDubbingContract.View> viewProvider, Provider<ApiService> apiServiceProvider)
  {
    this.viewProvider = viewProvider;
    this.apiServiceProvider = apiServiceProvider;
  }
  
  /**
   * The view is set before apiService, so if the apiService provider throws, the new view is
   * already in place.
   */
  @Override
  public void injectMembers(CircleOfDubbingPresenter paramCircleOfDubbingPresenter)
  {
    injectView(paramCircleOfDubbingPresenter, this.viewProvider.get());
    injectApiService(paramCircleOfDubbingPresenter, this.apiServiceProvider.get());
  }
  
  /**
   * A plain field write with no null check; passing null clears the field.
   */
  public static void injectView(CircleOfDubbingPresenter paramCircleOfDubbingPresenter, CircleOfDubbingContract.View paramCircleOfDubbingView)
  {
    paramCircleOfDubbingPresenter.view = paramCircleOfDubbingView;
  }
  
  /**
   * Overwrites any ApiService the presenter already holds.
   */
  public static void injectApiService(CircleOfDubbingPresenter paramCircleOfDubbingPresenter, ApiService paramApiService)
  {
    paramCircleOfDubbingPresenter.apiService = paramApiService;
  }
}
