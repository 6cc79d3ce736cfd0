package com.torletec.zhuozan.dadaabcstudent.oral.followread.details;

import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.CirqueDrawable;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the CirqueDrawable that the activity stores as recordDrawable. The module method that
 * builds it is named provideDialogHelper.
 */
public final class DetailsModule_ProvideDialogHelperFactory implements Factory<CirqueDrawable> {
  private final FollowReadDetailsModule module;

  private final Provider<FollowReadDetailsActivity> activityProvider;

  public DetailsModule_ProvideDialogHelperFactory(
      FollowReadDetailsModule module, Provider<FollowReadDetailsActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public CirqueDrawable get() {
    return provideDialogHelper(module, activityProvider);
  }

  public static CirqueDrawable provideDialogHelper(
      FollowReadDetailsModule module, Provider<FollowReadDetailsActivity> activityProvider) {
    // Resolves the activity first, so a drawable bound to an activity needs that activity in the
    // graph.
    return proxyProvideDialogHelper(module, activityProvider.get());
  }

  public static DetailsModule_ProvideDialogHelperFactory create(
      FollowReadDetailsModule module, Provider<FollowReadDetailsActivity> activityProvider) {
    return new DetailsModule_ProvideDialogHelperFactory(module, activityProvider);
  }

  public static CirqueDrawable proxyProvideDialogHelper(
      FollowReadDetailsModule instance, FollowReadDetailsActivity activity) {
    // A non-@Nullable provider cannot yield null. A null result throws here with this message.
    return Preconditions.checkNotNull(
        instance.provideDialogHelper(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
