/*
 * Produces the PictureBookListContract.View for a PictureBookListActivity. get() and provide()
 * resolve the activity from the stored provider, and the final static overload hands it to
 * PictureBookListModule.providesView.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.di.module;

import com.torletec.zhuozan.dadaabcstudent.audiobook.list.picture.PictureBookListActivity;
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.picture.PictureBookListContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PictureBookListActivityProvidesFactory implements Factory {
  private PictureBookListModule module;

  private Provider<PictureBookListActivity> activityProvider;

  public PictureBookListActivityProvidesFactory(
      PictureBookListModule module, Provider<PictureBookListActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public Object get() {
    // Every get() runs the chain again, so the module's providesView is called on each request.
    return provide();
  }

  public PictureBookListContract.View provide() {
    return provide(module, activityProvider);
  }

  public static PictureBookListContract.View provide(
      PictureBookListModule module, Provider<PictureBookListActivity> activityProvider) {
    // One provider call supplies the activity, which goes straight to the overload below.
    return provide(module, activityProvider.get());
  }

  public static PictureBookListContract.View provide(
      PictureBookListModule module, PictureBookListActivity activity) {
    // A null result from providesView is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.providesView(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
