package com.torletec.zhuozan.dadaabcstudent.reservation.module;

import com.torletec.zhuozan.dadaabcstudent.reservation.detail.CourseListFragment;
import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ThematicFragmentContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the thematic fragment view from a CourseListFragment, using FinishedFragmentModule.
 * ThematicCourseViewFactory builds the same view type from ThematicCollectFragment.
 */
public final class ThematicFragmentViewFactory
    implements Factory<ThematicFragmentContract.ThematicFragmentView> {
  private FinishedFragmentModule module;

  private Provider<CourseListFragment> screenProvider;

  @Override
  public ThematicFragmentContract.ThematicFragmentView get() {
    return provideView();
  }

  public ThematicFragmentContract.ThematicFragmentView provideView() {
    return provideView(module, screenProvider);
  }

  /**
   * Reads one screen from the provider per call.
   */
  public static ThematicFragmentContract.ThematicFragmentView provideView(
      FinishedFragmentModule module, Provider<CourseListFragment> screenProvider) {
    return provideView(module, screenProvider.get());
  }

  /**
   * providesView must not return null. A null result throws a NullPointerException here.
   */
  public static ThematicFragmentContract.ThematicFragmentView provideView(
      FinishedFragmentModule module, CourseListFragment screen) {
    return Preconditions
        .checkNotNull(module.providesView(screen), "Cannot return null from a non-@Nullable @Provides method");
  }
}
