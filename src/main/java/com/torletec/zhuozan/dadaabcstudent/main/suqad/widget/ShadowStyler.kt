/*
 * Turns any view into a card by replacing its background with a white shape that has an 8dp corner
 * radius, and by giving it a 4dp elevation whose shadow follows those rounded corners.
 */
package com.torletec.zhuozan.dadaabcstudent.main.suqad.widget

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.view.ViewCompat
import com.torletec.zhuozan.widget.DensityUtils

/**
 * The timetable card's look: white rounded card lifted by an elevation shadow.
 */
object ShadowStyler {

    @JvmStatic
    fun applyShadow(view: View) {
        val context = view.context
        view.background = GradientDrawable().apply {
            setColor(0xFFFFFFFF.toInt())
            cornerRadius = DensityUtils.dp2px(context, 8f)
        }
        ViewCompat.setElevation(view, DensityUtils.dp2px(context, 4f))
    }
}
