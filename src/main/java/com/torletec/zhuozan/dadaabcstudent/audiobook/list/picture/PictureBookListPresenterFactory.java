/*
 * Creates PictureBookListPresenterImpl objects for Dagger from a view provider and an ApiService
 * provider. get delegates to create, and create delegates to createInstance. createInstance calls
 * the constructor with a view, then sets the view and apiService fields via
 * PictureBookListPresenterMembersInjector's static setters. newInstance builds from a given view
 * with only the constructor and no field assignment.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.list.picture;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PictureBookListPresenterFactory implements Factory<PictureBookListPresenterImpl> {
  private Provider<PictureBookListContract.View> viewProvider;

  private Provider<ApiService> apiServiceProvider;

  public PictureBookListPresenterFactory(
      Provider<PictureBookListContract.View> viewProvider,
      Provider<ApiService> apiServiceProvider) {
    this.viewProvider = viewProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public PictureBookListPresenterImpl get() {
    return create();
  }

  public PictureBookListPresenterImpl create() {
    return createInstance(viewProvider, apiServiceProvider);
  }

  public static PictureBookListPresenterImpl createInstance(
      Provider<PictureBookListContract.View> viewProvider,
      Provider<ApiService> apiServiceProvider) {
    // viewProvider.get() runs here and again for setView. The view field keeps the value from the
    // second call.
    PictureBookListPresenterImpl instance = new PictureBookListPresenterImpl(viewProvider.get());
    PictureBookListPresenterMembersInjector.setView(instance, viewProvider.get());
    PictureBookListPresenterMembersInjector.setApiService(instance, apiServiceProvider.get());

    return instance;
  }

  public static PictureBookListPresenterImpl newInstance(
      PictureBookListContract.View view) {
    return new PictureBookListPresenterImpl(view);
  }
}
