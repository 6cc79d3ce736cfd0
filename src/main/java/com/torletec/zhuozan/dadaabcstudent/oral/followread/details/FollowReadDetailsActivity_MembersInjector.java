/*
 * Copies four dependencies into a FollowReadDetailsActivity that already exists. The constructor
 * keeps one provider per field, and injectMembers asks each provider for a value and passes it to
 * a static setter that assigns the activity field directly, in the order record drawable,
 * presenter, pager adapter, side list adapter. The setters write the fields without accessors, so
 * those fields must be non-private and visible from this package.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.followread.details;

import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.adapter.FollowReadDetailsAdapter;
import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.adapter.FollowReadSideListAdapter;
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.CirqueDrawable;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class FollowReadDetailsActivity_MembersInjector
        implements MembersInjector<FollowReadDetailsActivity> {
  /**
   * One provider per injected field; each is asked for a value on every injectMembers call, so an
   * unscoped binding gives each activity its own drawable, presenter or adapter.
   */
  private final Provider<CirqueDrawable> recordDrawableProvider;

  private final Provider<FollowReadDetailsPresenter> detailsPresenterProvider;

  private final Provider<FollowReadDetailsAdapter> pagerDetailsAdapterProvider;

  private final Provider<FollowReadSideListAdapter> drawerListAdapterProvider;

  public FollowReadDetailsActivity_MembersInjector(
      Provider<CirqueDrawable> recordDrawableProvider,
      Provider<FollowReadDetailsPresenter> detailsPresenterProvider,
      Provider<FollowReadDetailsAdapter> pagerDetailsAdapterProvider,
      Provider<FollowReadSideListAdapter> drawerListAdapterProvider) {
    this.recordDrawableProvider = recordDrawableProvider;
    this.detailsPresenterProvider = detailsPresenterProvider;
    this.pagerDetailsAdapterProvider = pagerDetailsAdapterProvider;
    this.drawerListAdapterProvider = drawerListAdapterProvider;
  }

  @Override
  public void injectMembers(FollowReadDetailsActivity instance) {
    injectRecordDrawable(instance, recordDrawableProvider.get());
    // The setter is named injectPresenter but writes the activity's detailsPresenter field.
    injectPresenter(instance, detailsPresenterProvider.get());
    injectPagerDetailsAdapter(instance, pagerDetailsAdapterProvider.get());
    injectDrawerListAdapter(instance, drawerListAdapterProvider.get());
  }

  public static void injectRecordDrawable(
      FollowReadDetailsActivity instance, CirqueDrawable recordDrawable) {
    // Plain assignment with no null check: a null value is stored as is, and a null instance
    // throws NullPointerException here.
    instance.recordDrawable = recordDrawable;
  }

  public static void injectPresenter(
      FollowReadDetailsActivity instance, FollowReadDetailsPresenter presenter) {
    instance.detailsPresenter = presenter;
  }

  public static void injectPagerDetailsAdapter(
      FollowReadDetailsActivity instance, FollowReadDetailsAdapter pagerDetailsAdapter) {
    instance.pagerDetailsAdapter = pagerDetailsAdapter;
  }

  public static void injectDrawerListAdapter(
      FollowReadDetailsActivity instance, FollowReadSideListAdapter drawerListAdapter) {
    instance.drawerListAdapter = drawerListAdapter;
  }
}
