package com.torletec.zhuozan.dadaabcstudent.audiobook.list.dubbing;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a DubbingListPresenterImpl from its providers, filling both the constructor argument and
 * the injected fields.
 */
public final class DubbingListPresenterFactory implements Factory<DubbingListPresenterImpl> {
  private Provider<DubbingListContract.View> viewProvider;

  private Provider<ApiService> dataManagerProvider;

  public DubbingListPresenterFactory(
      Provider<DubbingListContract.View> viewProvider,
      Provider<ApiService> dataManagerProvider) {
    this.viewProvider = viewProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public DubbingListPresenterImpl get() {
    return create();
  }

  public DubbingListPresenterImpl create() {
    return createInstance(viewProvider, dataManagerProvider);
  }

  public static DubbingListPresenterImpl createInstance(
      Provider<DubbingListContract.View> viewProvider,
      Provider<ApiService> dataManagerProvider) {
    // viewProvider.get() is called twice, once for the constructor and once for the field, so an
    // unscoped provider can hand out two different views.
    DubbingListPresenterImpl instance = new DubbingListPresenterImpl(viewProvider.get());
    DubbingListPresenterMembersInjector.setView(instance, viewProvider.get());
    DubbingListPresenterMembersInjector.setDataManager(instance, dataManagerProvider.get());

    return instance;
  }

  /**
   * Passes only the view to the constructor; view and apiService fields are not set here.
   */
  public static DubbingListPresenterImpl newInstance(
      DubbingListContract.View view) {
    return new DubbingListPresenterImpl(view);
  }
}
