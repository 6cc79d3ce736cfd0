/*
 * Turns the FinishedFragment into the ThematicFragmentContract.View binding. get() reads the
 * fragment from screenProvider, hands it to FinishedFragmentModule.providesView, and returns the
 * result only if it is non-null.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.module;

import com.torletec.zhuozan.dadaabcstudent.reservation.detail.FinishedFragment;
import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ThematicFragmentContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ThematicFragmentViewFactory
    implements Factory<ThematicFragmentContract.View> {
  private FinishedFragmentModule module;

  private Provider<FinishedFragment> screenProvider;

  public ThematicFragmentViewFactory(
      FinishedFragmentModule module, Provider<FinishedFragment> screenProvider) {
    this.module = module;
    this.screenProvider = screenProvider;
  }

  @Override
  public ThematicFragmentContract.View get() {
    return provideView();
  }

  public ThematicFragmentContract.View provideView() {
    return provideView(module, screenProvider);
  }

  /**
   * Takes the module and provider directly, so code without a factory instance can resolve the
   * view. The provider is read once per call.
   */
  public static ThematicFragmentContract.View provideView(
      FinishedFragmentModule module, Provider<FinishedFragment> screenProvider) {
    return provideView(module, screenProvider.get());
  }

  /**
   * Throws NullPointerException with the shown message when providesView yields null.
   */
  public static ThematicFragmentContract.View provideView(
      FinishedFragmentModule module, FinishedFragment screen) {
    return Preconditions
        .checkNotNull(module.providesView(screen), "Cannot return null from a non-@Nullable @Provides method");
  }
}
