/*
 * Produces the DubbingRankingsContract.View for a DubbingRankingsActivity by handing the activity
 * to DubbingRankingsModule.providesView. get() passes through provide() and two static overloads,
 * and the activity provider is resolved on each call.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.di.module;

import com.torletec.zhuozan.dadaabcstudent.audiobook.function.DubbingRankingsActivity;
import com.torletec.zhuozan.dadaabcstudent.audiobook.function.DubbingRankingsContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DubbingRankingsProvidesFactory implements Factory {
  private DubbingRankingsModule module;

  private Provider<DubbingRankingsActivity> activityProvider;

  public DubbingRankingsProvidesFactory(
      DubbingRankingsModule module, Provider<DubbingRankingsActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public Object get() {
    // No result is stored, so every get() runs the module's providesView again.
    return provide();
  }

  public DubbingRankingsContract.View provide() {
    return provide(module, activityProvider);
  }

  public static DubbingRankingsContract.View provide(
      DubbingRankingsModule module, Provider<DubbingRankingsActivity> activityProvider) {
    // The provider is asked exactly once here, and the activity it returns is passed on to the
    // overload below.
    return provide(module, activityProvider.get());
  }

  public static DubbingRankingsContract.View provide(
      DubbingRankingsModule module, DubbingRankingsActivity activity) {
    // A null view from the module becomes a NullPointerException carrying this message, not a null
    // return.
    return Preconditions.checkNotNull(
        module.providesView(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
