/*
 * Supplies ThematicListContract.View for the thematic list screen by passing the
 * ThematicListActivity from activityProvider into ThematicListModule.providesView. Each get()
 * resolves the provider once and null-checks the result before returning it.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.module;

import com.torletec.zhuozan.dadaabcstudent.reservation.ThematicListActivity;
import com.torletec.zhuozan.dadaabcstudent.reservation.ThematicListContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ThematicListActivityFactory
    implements Factory<ThematicListContract.View> {
  private ThematicListModule module;

  /**
   * Read on each get() call rather than at construction, so the factory can be created before any
   * activity is available.
   */
  private Provider<ThematicListActivity> activityProvider;

  public ThematicListActivityFactory(ThematicListModule module,
                                     Provider<ThematicListActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public ThematicListContract.View get() {
    return provideView();
  }

  public ThematicListContract.View provideView() {
    return provideView(module, activityProvider);
  }

  public static ThematicListContract.View provideView(ThematicListModule module,
                                             Provider<ThematicListActivity> activityProvider) {
    return provideView(module, activityProvider.get());
  }

  /**
   * A null from providesView raises NullPointerException instead of being returned.
   */
  public static ThematicListContract.View provideView(ThematicListModule module,
                                             ThematicListActivity activity) {
    return Preconditions
        .checkNotNull(module.providesView(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
