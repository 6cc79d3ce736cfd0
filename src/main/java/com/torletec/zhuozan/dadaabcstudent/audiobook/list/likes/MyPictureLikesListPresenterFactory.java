package com.torletec.zhuozan.dadaabcstudent.audiobook.list.likes;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a MyPictureLikesListPresenterImpl with its view and ApiService from providers.
 */
public final class MyPictureLikesListPresenterFactory implements Factory<MyPictureLikesListPresenterImpl> {
  private Provider<MyPictureLikesListContract.View> viewProvider;

  private Provider<ApiService> dataManagerProvider;

  public MyPictureLikesListPresenterFactory(
      Provider<MyPictureLikesListContract.View> viewProvider,
      Provider<ApiService> dataManagerProvider) {
    this.viewProvider = viewProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public MyPictureLikesListPresenterImpl get() {
    return create();
  }

  public MyPictureLikesListPresenterImpl create() {
    return createInstance(viewProvider, dataManagerProvider);
  }

  public static MyPictureLikesListPresenterImpl createInstance(
      Provider<MyPictureLikesListContract.View> viewProvider,
      Provider<ApiService> dataManagerProvider) {
    // The view provider is asked once for the constructor and again for the field, so without
    // scoping the two may differ.
    MyPictureLikesListPresenterImpl instance = new MyPictureLikesListPresenterImpl(viewProvider.get());
    MyPictureLikesListPresenterMembersInjector.setView(instance, viewProvider.get());
    MyPictureLikesListPresenterMembersInjector.setDataManager(instance, dataManagerProvider.get());

    return instance;
  }

  /**
   * Leaves apiService unset; callers must inject fields themselves before use.
   */
  public static MyPictureLikesListPresenterImpl newInstance(
      MyPictureLikesListContract.View view) {
    return new MyPictureLikesListPresenterImpl(view);
  }
}
