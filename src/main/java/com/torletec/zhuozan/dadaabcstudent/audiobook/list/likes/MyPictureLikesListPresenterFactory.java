/*
 * Produces MyPictureLikesListPresenterImpl objects for Dagger from a view provider and an
 * ApiService provider. get and create both call the static createInstance. createInstance runs the
 * constructor with a view, then assigns the view and apiService fields using
 * MyPictureLikesListPresenterMembersInjector's static setters. newInstance is the bare path: it
 * passes the given view to the constructor and assigns no fields.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.list.likes;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MyPictureLikesListPresenterFactory implements Factory<MyPictureLikesListPresenterImpl> {
  private Provider<MyPictureLikesListContract.View> viewProvider;

  private Provider<ApiService> apiServiceProvider;

  public MyPictureLikesListPresenterFactory(
      Provider<MyPictureLikesListContract.View> viewProvider,
      Provider<ApiService> apiServiceProvider) {
    this.viewProvider = viewProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public MyPictureLikesListPresenterImpl get() {
    return create();
  }

  public MyPictureLikesListPresenterImpl create() {
    return createInstance(viewProvider, apiServiceProvider);
  }

  public static MyPictureLikesListPresenterImpl createInstance(
      Provider<MyPictureLikesListContract.View> viewProvider,
      Provider<ApiService> apiServiceProvider) {
    // The view provider is queried again on the next line for setView, so the field ends up
    // holding that second result, not the constructor's.
    MyPictureLikesListPresenterImpl instance = new MyPictureLikesListPresenterImpl(viewProvider.get());
    MyPictureLikesListPresenterMembersInjector.setView(instance, viewProvider.get());
    MyPictureLikesListPresenterMembersInjector.setApiService(instance, apiServiceProvider.get());

    return instance;
  }

  public static MyPictureLikesListPresenterImpl newInstance(
      MyPictureLikesListContract.View view) {
    return new MyPictureLikesListPresenterImpl(view);
  }
}
