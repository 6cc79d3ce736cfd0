/*
 * Dagger factory for FinalPublishContract.View: each get resolves the activity from its provider
 * and passes it to FinalPublishModule.providesView.
 */
package com.torletec.zhuozan.dadaabcstudent.talentshow.di.publish.module;

import com.torletec.zhuozan.dadaabcstudent.talentshow.di.inject.module.FinalPublishModule;
import com.torletec.zhuozan.dadaabcstudent.talentshow.publish.FinalPublishContract;
import com.torletec.zhuozan.dadaabcstudent.talentshow.publish.FinalPublishVideoActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the publish view, the activity itself, through FinalPublishModule.
 */
public final class FinalPublishModule_ProvideViewFactory implements Factory<FinalPublishContract.View> {
  private final FinalPublishModule module;

  private final Provider<FinalPublishVideoActivity> activityProvider;

  public FinalPublishModule_ProvideViewFactory(FinalPublishModule module,
      Provider<FinalPublishVideoActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public FinalPublishContract.View get() {
    // The view is tied to whichever activity instance the provider gives at that call.
    return provideView(module, activityProvider.get());
  }

  /**
   * Static entry that skips the provider when the activity is already at hand.
   */
  public static FinalPublishContract.View provideView(FinalPublishModule module,
      FinalPublishVideoActivity activity) {
    // A null from providesView throws a NullPointerException with the message below, so no null
    // view is ever injected.
    return Preconditions
        .checkNotNull(module.providesView(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
