/*
 * Writes the view and apiService fields into an already constructed
 * MyPictureLikesListPresenterImpl. injectMembers hands off to injectFields, which pulls one value
 * from each provider and stores it through the matching static setter. The factory calls the same
 * setters directly. The setters reach the fields by plain assignment, so those fields must stay
 * visible to this class.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.list.likes;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MyPictureLikesListPresenterMembersInjector
    implements MembersInjector<MyPictureLikesListPresenterImpl> {
  private Provider<MyPictureLikesListContract.View> viewProvider;

  private Provider<ApiService> apiServiceProvider;

  public MyPictureLikesListPresenterMembersInjector(
      Provider<MyPictureLikesListContract.View> viewProvider,
      Provider<ApiService> apiServiceProvider) {
    this.viewProvider = viewProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(MyPictureLikesListPresenterImpl instance) {
    injectFields(instance);
  }

  public void injectFields(MyPictureLikesListPresenterImpl instance) {
    setView(instance, viewProvider.get());
    setApiService(instance, apiServiceProvider.get());
  }

  public static void setView(
      MyPictureLikesListPresenterImpl instance,
      MyPictureLikesListContract.View view) {
    instance.view = view;
  }

  public static void setApiService(
      MyPictureLikesListPresenterImpl instance,
      ApiService apiService) {
    instance.apiService = apiService;
  }
}
