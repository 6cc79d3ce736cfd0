/*
 * Toolbar that can replace its default title with a centred custom text view and configure a
 * TabLayout's mode and selection callback. A FrameLayout title container is added to the toolbar
 * the first time it is needed. From then on, setTitle calls are ignored.
 */
package com.torletec.zhuozan.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DadaToolbar extends Toolbar {

  private Context context;

  private FrameLayout titleContainer;

  private TextView middleTitleView;

  public DadaToolbar(Context context) {
    this(context, null);
  }

  public DadaToolbar(Context context, AttributeSet attrs) {
    this(context, attrs, androidx.appcompat.R.attr.toolbarStyle);
  }

  public DadaToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
  }

  @Override
  public void setTitle(CharSequence title) {
    // After the custom container exists, titles are dropped. That is why showMiddleTitleWithColor
    // clears the default title before creating it.
    if (titleContainer == null) {
      super.setTitle(title);
    }
  }

  public void setMiddleTitle(String text) {
    showMiddleTitle(text, null);
  }

  public void showMiddleTitle(String text, Drawable end) {
    showMiddleTitleWithColor(text, Color.WHITE, end);
  }

  /**
   * ensureTitleContainer empties the container, so the one reused text view can be added again on
   * every call.
   */
  public void showMiddleTitleWithColor(String text, @ColorInt int color, Drawable end) {
    setTitle("");
    ensureTitleContainer();
    if (middleTitleView == null) {
      middleTitleView = new AppCompatTextView(context);
    }
    // setTextSize(float) interprets the value as scaled pixels.
    middleTitleView.setTextSize(18);

    middleTitleView.setGravity(Gravity.CENTER);
    middleTitleView.setTextColor(color);
    middleTitleView.setText(text);
    if (end != null) {
      // The 15 is in pixels, between the text and the end drawable.
      middleTitleView.setCompoundDrawablePadding(15);
      middleTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, end, null);
    } else {
      // The drawables are cleared explicitly because the view is reused, and a drawable from an
      // earlier call would otherwise remain.
      middleTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }
    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT);
    params.gravity = Gravity.CENTER;
    titleContainer.addView(middleTitleView, params);
  }

  public TextView getMiddleTitleText() {
    return middleTitleView;
  }

  public void setupTabLayout(final TabLayout tabLayout, boolean fixedMode,
      final TabSelectListener listener) {
    if (tabLayout == null) {
      throw new NullPointerException("tabLayout is not null !");
    }
    tabLayout.setVisibility(VISIBLE);
    ensureTitleContainer();
    // Fixed mode stretches the tabs to fill the width; scrollable mode centres tabs that can
    // scroll when they overflow.
    if (fixedMode) {
      tabLayout.setTabMode(TabLayout.MODE_FIXED);
      tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    } else {
      tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
      tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
    }

    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabReselected(TabLayout.Tab tab) {
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
      }

      @Override
      @SensorsDataInstrumented
      public void onTabSelected(TabLayout.Tab tab) {
        final int tabPos = tabLayout.getSelectedTabPosition();
        if (listener != null) {
          listener.onTabSelected(tab, tabPos);
        }
        // The selection is reported to the analytics auto-track helper whether or not a listener
        // was given.
        SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
      }
    });
  }

  /**
   * The container is created once, wrap-content wide and centred in the toolbar. Every call
   * empties it, so callers always start from an empty container.
   */
  private void ensureTitleContainer() {
    if (titleContainer == null) {
      titleContainer = new FrameLayout(context);
      LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
          LayoutParams.MATCH_PARENT);
      params.gravity = Gravity.CENTER;
      addView(titleContainer, params);
    }
    titleContainer.removeAllViews();
  }

  public interface TabSelectListener {
    void onTabSelected(TabLayout.Tab tab, int position);
  }
}
