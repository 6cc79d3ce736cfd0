/*
 * Marker subtype of ViewPager.OnPageChangeListener that adds no methods.
 */
package com.torletec.zhuozan.widget;

import androidx.viewpager.widget.ViewPager;

public interface PageChangeListener extends ViewPager.OnPageChangeListener {

}
