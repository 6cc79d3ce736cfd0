/*
 * Derives aspectRatio by plain float division: width 4 and height 3 give 1.333, and a zero height
 * gives Infinity or NaN.
 */
package com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable

/**
 * An aspect ratio (width to height) and the share of the width and of the height the placeholder
 * logo takes at that ratio.
 */
data class Scale(val width: Float, val height: Float, val widthScale: Float, val heightScale: Float) {
    val aspectRatio: Float
        get() = width / height
}
