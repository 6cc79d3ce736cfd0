/*
 * ViewPager that ignores swipe gestures until setScrollable(true) is called. While disabled, both
 * touch methods return false without passing the event to ViewPager, so touches are neither
 * intercepted nor consumed. setCurrentItem is not overridden, so pages can still be changed from
 * code.
 */
package com.torletec.zhuozan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class NoSwipeViewPager extends ViewPager {

  private boolean scrollable = false;

  public NoSwipeViewPager(@NonNull Context context) {
    super(context);
  }

  public NoSwipeViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    return scrollable && super.onInterceptTouchEvent(event);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return scrollable && super.onTouchEvent(event);
  }

  public void setScrollable(boolean scrollable) {
    this.scrollable = scrollable;
  }
}
