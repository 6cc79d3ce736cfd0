/*
 * Builds DubbingListPresenterImpl objects from two providers, one for the list's view and one for
 * ApiService, through Dagger's Factory interface. get and create both go through createInstance.
 * createInstance constructs the presenter with a view, then sets its view and apiService fields
 * through DubbingListPresenterMembersInjector's static setters. newInstance only calls the
 * constructor with the given view and sets no fields.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.list.dubbing;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DubbingListPresenterFactory implements Factory<DubbingListPresenterImpl> {
  private Provider<DubbingListContract.View> viewProvider;

  private Provider<ApiService> apiServiceProvider;

  public DubbingListPresenterFactory(
      Provider<DubbingListContract.View> viewProvider,
      Provider<ApiService> apiServiceProvider) {
    this.viewProvider = viewProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public DubbingListPresenterImpl get() {
    return create();
  }

  public DubbingListPresenterImpl create() {
    return createInstance(viewProvider, apiServiceProvider);
  }

  public static DubbingListPresenterImpl createInstance(
      Provider<DubbingListContract.View> viewProvider,
      Provider<ApiService> apiServiceProvider) {
    // viewProvider.get() is called twice, once for the constructor argument and once for setView,
    // so the view field holds the second result.
    DubbingListPresenterImpl instance = new DubbingListPresenterImpl(viewProvider.get());
    DubbingListPresenterMembersInjector.setView(instance, viewProvider.get());
    DubbingListPresenterMembersInjector.setApiService(instance, apiServiceProvider.get());

    return instance;
  }

  public static DubbingListPresenterImpl newInstance(
      DubbingListContract.View view) {
    return new DubbingListPresenterImpl(view);
  }
}
