/*
 * Fills the view and apiService fields of an existing DubbingListPresenterImpl from two providers.
 * injectMembers delegates to injectFields, which asks each provider once and passes the results to
 * the static setters. The factory reuses those setters after construction. Because the setters
 * assign the fields directly, the fields cannot be private.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.list.dubbing;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DubbingListPresenterMembersInjector
    implements MembersInjector<DubbingListPresenterImpl> {
  private Provider<DubbingListContract.View> viewProvider;

  private Provider<ApiService> apiServiceProvider;

  public DubbingListPresenterMembersInjector(
      Provider<DubbingListContract.View> viewProvider,
      Provider<ApiService> apiServiceProvider) {
    this.viewProvider = viewProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(DubbingListPresenterImpl instance) {
    injectFields(instance);
  }

  public void injectFields(DubbingListPresenterImpl instance) {
    setView(instance, viewProvider.get());
    setApiService(instance, apiServiceProvider.get());
  }

  public static void setView(
      DubbingListPresenterImpl instance,
      DubbingListContract.View view) {
    instance.view = view;
  }

  public static void setApiService(
      DubbingListPresenterImpl instance,
      ApiService apiService) {
    instance.apiService = apiService;
  }
}
