package com.torletec.zhuozan.dadaabcstudent.audiobook.function;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * newPresenter injects both fields, while create only calls the constructor and sets neither view
 * nor dataManager field.
 */
public final class CircleOfDubbingPresenterFactory
  implements Factory<CircleOfDubbingPresenter>
{
  private Provider<CircleOfDubbingContract.View> viewProvider;
  private Provider<ApiService> dataManagerProvider;
  
  public CircleOfDubbingPresenterFactory(Provider<CircleOfDubbingContract.View> viewProvider, Provider<ApiService> dataManagerProvider)
  {
    this.viewProvider = viewProvider;
    this.dataManagerProvider = dataManagerProvider;
  }
  
  @Override
  public CircleOfDubbingPresenter get()
  {
    return createPresenter();
  }
  
  public CircleOfDubbingPresenter createPresenter()
  {
    return newPresenter(this.viewProvider, this.dataManagerProvider);
  }
  
  /**
   * The view provider is read twice, for the constructor and for the view field; unscoped bindings
   * can give two views.
   */
  public static CircleOfDubbingPresenter newPresenter(Provider<CircleOfDubbingContract.View> paramProvider, Provider<ApiService> paramProvider1)
  {
    CircleOfDubbingPresenter localCircleOfDubbingPresenter = new CircleOfDubbingPresenter(paramProvider.get());
    CircleOfDubbingPresenterMembersInjector.injectView(localCircleOfDubbingPresenter, paramProvider.get());
    CircleOfDubbingPresenterMembersInjector.injectDataManager(localCircleOfDubbingPresenter, paramProvider1.get());
    return localCircleOfDubbingPresenter;
  }
  
  /**
   * Takes a ready view and skips field injection, so dataManager stays unset on the result.
   */
  public static CircleOfDubbingPresenter create(CircleOfDubbingContract.View paramCircleOfDubbingView)
  {
    return new CircleOfDubbingPresenter(paramCircleOfDubbingView);
  }
}
