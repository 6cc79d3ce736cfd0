package com.torletec.zhuozan.dadaabcstudent.audiobook.list.dubbing;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets the view and apiService fields on an already built DubbingListPresenterImpl.
 */
public final class DubbingListPresenterMembersInjector
    implements MembersInjector<DubbingListPresenterImpl> {
  private Provider<DubbingListContract.View> viewProvider;

  private Provider<ApiService> dataManagerProvider;

  public DubbingListPresenterMembersInjector(
      Provider<DubbingListContract.View> viewProvider,
      Provider<ApiService> dataManagerProvider) {
    this.viewProvider = viewProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public void injectMembers(DubbingListPresenterImpl instance) {
    injectFields(instance);
  }

  public void injectFields(DubbingListPresenterImpl instance) {
    // Each call fetches from the providers, so the values depend on their scoping.
    setView(instance, viewProvider.get());
    setDataManager(instance, dataManagerProvider.get());
  }

  public static void setView(
      DubbingListPresenterImpl instance,
      DubbingListContract.View view) {
    // Overwrites whatever view the constructor stored.
    instance.view = view;
  }

  public static void setDataManager(
      DubbingListPresenterImpl instance,
      ApiService dataManager) {
    instance.apiService = dataManager;
  }
}
