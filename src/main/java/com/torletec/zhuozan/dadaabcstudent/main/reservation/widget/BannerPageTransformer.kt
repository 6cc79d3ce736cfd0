/*
 * Scales and fades ViewPager pages by their distance from the centre, capped at one page width.
 */
package com.torletec.zhuozan.dadaabcstudent.main.reservation.widget

import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * Banner cards beside the current one are shrunk and dimmed a little.
 */
class BannerPageTransformer : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        // position is 0 for the centred page and 1 or -1 one page away. For example, 0.5 gives
        // scale 0.95 and alpha 0.85, and anything past 1 stays at 0.9 and 0.7.
        val offset = Math.min(Math.abs(position), 1f)
        val scale = 1f - MIN_SCALE_DELTA * offset
        page.scaleX = scale
        page.scaleY = scale
        page.alpha = 1f - MIN_ALPHA_DELTA * offset
    }

    companion object {
        private const val MIN_SCALE_DELTA = 0.1f
        private const val MIN_ALPHA_DELTA = 0.3f
    }
}
