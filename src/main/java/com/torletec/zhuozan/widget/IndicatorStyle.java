/*
 * Contract for the strategy that measures and draws a page indicator.
 */
package com.torletec.zhuozan.widget;

import android.graphics.Canvas;

public interface IndicatorStyle {

  int measureWidth(int measureSpec);

  int measureHeight(int measureSpec);

  void draw(Canvas canvas);
}
