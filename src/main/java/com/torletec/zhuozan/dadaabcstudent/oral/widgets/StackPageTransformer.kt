/*
 * Lays out ViewPager pages as a stack: the current page stays at full scale and tilts as it is
 * swiped off to the left, while the pages after it sit behind it at the same spot, each step
 * smaller by a fixed ratio and pushed toward the bottom. The constructor sets the scale range and
 * stack depth and raises the pager's offscreen limit so that the stacked pages are kept.
 * transformPage then derives scale, translation, rotation, alpha and clickability from each page's
 * position.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.widgets

import android.view.View

import androidx.viewpager.widget.ViewPager

/**
 * Shows the pages of a ViewPager as a scaled stack.
 */
class StackPageTransformer(pager: ViewPager) : ViewPager.PageTransformer {
    private var minScale: Float = 0F
    private var maxScale: Float = 0F
    private var stackCount: Int = 0
    private var powBase: Float = 0F

    init {
        this.minScale = 0.8f
        this.maxScale = 1f
        this.stackCount = 3
        pager.offscreenPageLimit = stackCount
        if (maxScale < minScale) {
            throw IllegalArgumentException("The Argument: maxScale must bigger than minScale !")
        }
        // The stackCount-th root of minScale / maxScale, so that maxScale * powBase^stackCount
        // equals minScale; here 0.8^(1/3) is about 0.928.
        powBase = Math.pow((minScale / maxScale).toDouble(), (1f / stackCount).toDouble()).toFloat()
    }

    override fun transformPage(view: View, position: Float) {
        val pageW = view.width
        val pageH = view.height
        // The pivot is the bottom centre, so a shrunken page keeps its horizontal centre and is
        // scaled toward its bottom edge.
        view.pivotX = (pageW shr 1).toFloat()
        view.pivotY = pageH.toFloat()
        val k = (stackCount - 1).toFloat()
        val nextPageScale = maxScale * Math.pow(powBase.toDouble(), (position.toInt() + 1).toDouble()).toFloat()
        val currPageScale = maxScale * Math.pow(powBase.toDouble(), position.toInt().toDouble()).toFloat()
        val pageScale = maxScale * Math.pow(powBase.toDouble(), position.toDouble()).toFloat()
        // Vertical offset grows as the page scale drops, and it is reduced for pages farther from
        // position k.
        view.translationY = (pageH.toFloat() * (1f - pageScale) - // current page scale factor
                pageH.toFloat() * (1f - maxScale) * (k - position)) / k
        val factor = 1f - Math.abs(position - position.toInt())
        // Scale is interpolated between whole steps: at position 1.5 the factor is 0.5, giving a
        // scale halfway between maxScale*powBase and maxScale*powBase^2.
        val scale = nextPageScale + (currPageScale - nextPageScale) * factor
        view.scaleX = scale
        view.scaleY = scale
        when {
            position < -1f -> updateAlpha(view, 0f)
            // Pages at or left of the centre keep full scale and rotate 50 degrees per unit of
            // position, for example -25 degrees at -0.5.
            position <= 0f -> {
                updateAlpha(view, 1f)
                if (!view.isClickable) view.isClickable = true
                view.translationX = pageW * 0.0f
                view.scaleX = maxScale
                view.scaleY = maxScale
                view.rotation = 50 * position
            }
            // With k = 2, only pages up to position 2 stay visible behind the current page, and
            // pages beyond that are hidden.
            position <= k -> {
                updateAlpha(view, 1f)
                // The page right behind is made not clickable when it rests at exactly 1, and it
                // becomes clickable again once it reaches position 0 or less.
                if (position == 1.0f && view.isClickable) view.isClickable = false
                // This cancels the pager's own horizontal offset, so pages behind the current one
                // stay in place under it.
                view.translationX = pageW * -position
                view.rotation = 0f
            }
            else -> {
                updateAlpha(view, 0f)
            }
        }
    }

    private fun updateAlpha(view: View, alpha: Float) {
        view.alpha = alpha
    }
}
