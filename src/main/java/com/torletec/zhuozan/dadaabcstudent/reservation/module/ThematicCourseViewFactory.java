/*
 * Builds the ThematicFragmentContract.View binding by turning a ThematicCollectFragment into the
 * view type. Each get() takes the fragment from screenProvider, passes it to the module's
 * providesThematicCollectFragment, and returns the result only if it is non-null.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.module;

import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ThematicCollectFragment;
import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ThematicFragmentContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ThematicCourseViewFactory
    implements Factory<ThematicFragmentContract.View> {
  private ThematicCollectFragmentModule module;

  private Provider<ThematicCollectFragment> screenProvider;

  public ThematicCourseViewFactory(
      ThematicCollectFragmentModule module, Provider<ThematicCollectFragment> screenProvider) {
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
   * Reads the fragment from the provider once, then delegates to the overload that takes the
   * fragment itself.
   */
  public static ThematicFragmentContract.View provideView(
      ThematicCollectFragmentModule module,
      Provider<ThematicCollectFragment> screenProvider) {
    return provideView(module, screenProvider.get());
  }

  /**
   * A null from providesThematicCollectFragment stops here with NullPointerException instead of
   * being handed on as the view.
   */
  public static ThematicFragmentContract.View provideView(
      ThematicCollectFragmentModule module, ThematicCollectFragment screen) {
    return Preconditions
        .checkNotNull(module.providesThematicCollectFragment(screen), "Cannot return null from a non-@Nullable @Provides method");
  }
}
