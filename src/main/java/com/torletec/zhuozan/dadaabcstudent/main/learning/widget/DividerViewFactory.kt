/*
 * Builds a thin vertical separator: a view one pixel wide that fills its parent's height, painted
 * with a gray color resource, with LinearLayout layout params.
 */
package com.torletec.zhuozan.dadaabcstudent.main.learning.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.widget.DensityUtils

object DividerViewFactory { fun createDividerView(context: Context): View {
    return View(context).apply {
        layoutParams = LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT)
        setBackgroundColor(DensityUtils.getColor(context, R.color.dada_gray_2))
    }
} }
