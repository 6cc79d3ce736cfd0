/*
 * Dagger factory for ChooseBookContract.View, with instance and static entry points that all end
 * in the overload taking the activity.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.module;

import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ChooseBookActivity;
import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ChooseBookContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the ChooseBook view for injection by asking ChooseBookModule for it, with the
 * activity as the argument.
 */
public final class ChooseBookViewFactory implements Factory<ChooseBookContract.View> {
  /**
   * Set once in the constructor and reused by every provideView call.
   */
  private ChooseBookModule module;

  private Provider<ChooseBookActivity> activityProvider;

  public ChooseBookViewFactory(
      ChooseBookModule module, Provider<ChooseBookActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  /**
   * Injection enters here and forwards to provideView.
   */
  @Override
  public ChooseBookContract.View get() {
    return provideView();
  }

  /**
   * Uses this factory's own module and activity provider. Each call fetches a fresh activity from
   * the provider.
   */
  public ChooseBookContract.View provideView() {
    return provideView(module, activityProvider);
  }

  /**
   * Static form for callers that hold only a provider: it resolves the activity and passes it on
   * to the overload below.
   */
  public static ChooseBookContract.View provideView(
      ChooseBookModule module, Provider<ChooseBookActivity> activityProvider) {
    return provideView(module, activityProvider.get());
  }

  /**
   * A null from providesView is rejected here with a NullPointerException, so injected views are
   * never null.
   */
  public static ChooseBookContract.View provideView(
      ChooseBookModule module, ChooseBookActivity activity) {
    // The module decides which view the activity yields; this method adds only the null check.
    return Preconditions
        .checkNotNull(module.providesView(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
