/*
 * Injects the view and apiService fields of a PictureBookListPresenterImpl that already exists,
 * taking the values from two providers. injectMembers calls injectFields, which reads each
 * provider once and writes through the static setters. Those setters are shared with the factory,
 * which uses them right after construction. The static create method is a shorthand for the
 * constructor. Because the fields are assigned directly, they cannot be private.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.list.picture;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PictureBookListPresenterMembersInjector
    implements MembersInjector<PictureBookListPresenterImpl> {
  private Provider<PictureBookListContract.View> viewProvider;

  private Provider<ApiService> apiServiceProvider;

  public PictureBookListPresenterMembersInjector(
      Provider<PictureBookListContract.View> viewProvider,
      Provider<ApiService> apiServiceProvider) {
    this.viewProvider = viewProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  /**
   * Wraps the two providers in a fresh injector. Each call returns a separate instance holding the
   * same provider references.
   */
  public static MembersInjector<PictureBookListPresenterImpl> create(
      Provider<PictureBookListContract.View> viewProvider,
      Provider<ApiService> apiServiceProvider) {
    return new PictureBookListPresenterMembersInjector(viewProvider, apiServiceProvider);
  }

  @Override
  public void injectMembers(PictureBookListPresenterImpl instance) {
    injectFields(instance);
  }

  public void injectFields(PictureBookListPresenterImpl instance) {
    setView(instance, viewProvider.get());
    setApiService(instance, apiServiceProvider.get());
  }

  public static void setView(
      PictureBookListPresenterImpl instance,
      PictureBookListContract.View view) {
    instance.view = view;
  }

  public static void setApiService(
      PictureBookListPresenterImpl instance,
      ApiService apiService) {
    instance.apiService = apiService;
  }
}
