/*
 * Produces CircleOfDubbingPresenter objects from a view provider and an ApiService provider. get
 * goes through createPresenter to newPresenter, which constructs the presenter and then sets both
 * fields via CircleOfDubbingPresenterMembersInjector. Each get call builds a new presenter.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.function;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * newPresenter injects both fields, while create only calls the constructor and sets neither view
 * nor apiService field.
 */
public final class CircleOfDubbingPresenterFactory
  implements Factory<CircleOfDubbingPresenter>
{
  private Provider<CircleOfDubbingContract.View> viewProvider;
  private Provider<ApiService> apiServiceProvider;
  
  /**
   * The providers are only stored here and are not read.
   */
  public CircleOfDubbingPresenterFactory(Provider<CircleOfDubbingContract.View> viewProvider, Provider<ApiService> apiServiceProvider)
  {
    this.viewProvider = viewProvider;
    this.apiServiceProvider = apiServiceProvider;
  }
  
  /**
   * Reads both providers each time it is called; nothing is cached.
   */
  @Override
  public CircleOfDubbingPresenter get()
  {
    return createPresenter();
  }
  
  public CircleOfDubbingPresenter createPresenter()
  {
    return newPresenter(this.viewProvider, this.apiServiceProvider);
  }
  
  public static CircleOfDubbingPresenter newPresenter(Provider<CircleOfDubbingContract.View> viewProvider, Provider<ApiService> apiServiceProvider)
  {
    // The view provider is read twice, once for the constructor and once for injectView, so with
    // an unscoped provider the stored view may differ from the one passed in.
    CircleOfDubbingPresenter localCircleOfDubbingPresenter = new CircleOfDubbingPresenter(viewProvider.get());
    CircleOfDubbingPresenterMembersInjector.injectView(localCircleOfDubbingPresenter, viewProvider.get());
    CircleOfDubbingPresenterMembersInjector.injectApiService(localCircleOfDubbingPresenter, apiServiceProvider.get());
    return localCircleOfDubbingPresenter;
  }
  
  /**
   * Takes a ready view and skips field injection, so apiService stays unset on the result.
   */
  public static CircleOfDubbingPresenter create(CircleOfDubbingContract.View paramCircleOfDubbingView)
  {
    return new CircleOfDubbingPresenter(paramCircleOfDubbingView);
  }
}
