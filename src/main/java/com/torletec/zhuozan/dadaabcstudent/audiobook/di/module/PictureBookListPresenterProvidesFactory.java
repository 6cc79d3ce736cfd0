/*
 * Supplies the PictureBookListContract.Presenter. It obtains a PictureBookListPresenterImpl from
 * the stored Provider and lets PictureBookListModule.providesPresenter return it as the contract
 * type. get() and provide() both route through the same static overloads.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.di.module;

import com.torletec.zhuozan.dadaabcstudent.audiobook.list.picture.PictureBookListContract;
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.picture.PictureBookListPresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PictureBookListPresenterProvidesFactory
    implements Factory {
  private PictureBookListModule module;

  private Provider<PictureBookListPresenterImpl> presenterProvider;

  public PictureBookListPresenterProvidesFactory(
      PictureBookListModule module, Provider<PictureBookListPresenterImpl> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public Object get() {
    // No instance is kept, so each get() takes a new value from presenterProvider and asks the
    // module again.
    return provide();
  }

  public PictureBookListContract.Presenter provide() {
    return provide(module, presenterProvider);
  }

  public static PictureBookListContract.Presenter provide(
      PictureBookListModule module, Provider<PictureBookListPresenterImpl> presenterProvider) {
    // Resolves the implementation with exactly one provider call, then delegates.
    return provide(module, presenterProvider.get());
  }

  public static PictureBookListContract.Presenter provide(
      PictureBookListModule module, PictureBookListPresenterImpl presenter) {
    // checkNotNull throws NullPointerException with this message if the module returns null, so
    // callers never receive a null presenter.
    return Preconditions.checkNotNull(
        module.providesPresenter(presenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
