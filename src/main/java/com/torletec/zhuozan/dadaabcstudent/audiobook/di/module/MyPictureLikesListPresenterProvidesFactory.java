/*
 * Supplies the MyPictureLikesListContract.Presenter. It takes a MyPictureLikesListPresenterImpl
 * from a Provider and passes it to MyPictureLikesModule.providesPresenter, which returns it as the
 * contract interface. get() and provide() both follow this chain of static overloads.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.di.module;

import com.torletec.zhuozan.dadaabcstudent.audiobook.list.likes.MyPictureLikesListContract;
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.likes.MyPictureLikesListPresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MyPictureLikesListPresenterProvidesFactory
    implements Factory {
  private MyPictureLikesModule module;

  private Provider<MyPictureLikesListPresenterImpl> presenterProvider;

  public MyPictureLikesListPresenterProvidesFactory(
      MyPictureLikesModule module, Provider<MyPictureLikesListPresenterImpl> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public Object get() {
    // Nothing is cached here; each get() takes a fresh value from presenterProvider and calls the
    // module again.
    return provide();
  }

  public MyPictureLikesListContract.Presenter provide() {
    return provide(module, presenterProvider);
  }

  public static MyPictureLikesListContract.Presenter provide(
      MyPictureLikesModule module, Provider<MyPictureLikesListPresenterImpl> presenterProvider) {
    // The implementation is taken from the provider once per call, before the module sees it.
    return provide(module, presenterProvider.get());
  }

  public static MyPictureLikesListContract.Presenter provide(
      MyPictureLikesModule module, MyPictureLikesListPresenterImpl presenter) {
    // When providesPresenter returns null, this throws NullPointerException with the message
    // instead of returning null.
    return Preconditions.checkNotNull(
        module.providesPresenter(presenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
