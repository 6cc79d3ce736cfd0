/*
 * Produces the MyPictureLikesListContract.View for a MyPictureLikesListActivity. get() and
 * provide() resolve the activity through the stored provider, and the last static overload passes
 * it to MyPictureLikesModule.providesView.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.di.module;

import com.torletec.zhuozan.dadaabcstudent.audiobook.list.likes.MyPictureLikesListActivity;
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.likes.MyPictureLikesListContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MyPictureLikesListActivityProvidesFactory
    implements Factory {
  private MyPictureLikesModule module;

  private Provider<MyPictureLikesListActivity> activityProvider;

  public MyPictureLikesListActivityProvidesFactory(
      MyPictureLikesModule module, Provider<MyPictureLikesListActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public Object get() {
    // Each get() repeats the whole chain, so the module is called anew every time and no view is
    // reused.
    return provide();
  }

  public MyPictureLikesListContract.View provide() {
    return provide(module, activityProvider);
  }

  public static MyPictureLikesListContract.View provide(
      MyPictureLikesModule module, Provider<MyPictureLikesListActivity> activityProvider) {
    // Resolves the activity with a single provider call, then delegates to the overload that takes
    // the activity itself.
    return provide(module, activityProvider.get());
  }

  public static MyPictureLikesListContract.View provide(
      MyPictureLikesModule module, MyPictureLikesListActivity activity) {
    // checkNotNull makes a null view fail at once with this message, instead of reaching the code
    // that asked for it.
    return Preconditions.checkNotNull(
        module.providesView(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
