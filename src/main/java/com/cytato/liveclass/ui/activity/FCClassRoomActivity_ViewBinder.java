/*
 * Implements ButterKnife's ViewBinder for FCClassRoomActivity: bind forwards its arguments
 * unchanged to bindActivity, which returns a new FCClassRoomActivityUnbinder built from the
 * target, finder and source.
 */
package com.cytato.liveclass.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FCClassRoomActivity_ViewBinder implements ViewBinder<FCClassRoomActivity> {
  @Override
  public Unbinder bind(Finder finder, final FCClassRoomActivity target, Object source) {
    return bindActivity(finder, target, source);
  }

  public Unbinder bindActivity(Finder finder, FCClassRoomActivity target, Object source) {
    return new FCClassRoomActivityUnbinder<>(target, finder, source);
  }
}
