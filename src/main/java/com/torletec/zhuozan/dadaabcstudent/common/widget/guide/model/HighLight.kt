/*
 * Describes one view to be cut out of a guide overlay: chained setters store a shape, padding,
 * corner round and x/y offsets, and reading rectF turns them into a screen-space rectangle around
 * the view. The rectangle is rebuilt from getLocationOnScreen on every read, so it follows the
 * view's current position and is only meaningful once the view has been laid out.
 */
package com.torletec.zhuozan.dadaabcstudent.common.widget.guide.model

import android.graphics.RectF
import android.view.View
import com.torletec.zhuozan.widget.DensityUtils

/**
 * 将要突出显示的View
 */
class HighLight private constructor(
        private val holeView: View?)
{
    var shape = Shape.RECTANGLE
        private set
    /**
     * Stored already in pixels by setPadding, unlike round and the offsets, which stay in dp and
     * are converted each time the rectangle is built.
     */
    var padding = 0
        private set
    var round = 0
        private set
    var xOffset = 0
        private set
    var yOffset = 0
        private set

    /**
     * Screen-space bounds of v: its on-screen top-left corner plus its width and height.
     */
    private fun getViewBounds(v: View):RectF{
        val point = IntArray(2)
        v.getLocationOnScreen(point)
        return RectF(point[0].toFloat(), point[1].toFloat(),
                (point[0] + v.width).toFloat(), (point[1] + v.height).toFloat())
    }

    private val rectFAdjustShape: RectF
        get() {

        val rectF = RectF()
        val point = IntArray(2)

        holeView?.run {
            getLocationOnScreen(point)
            // Centre of the view; only the TOP_ROUND_RECTANGLE branch uses it.
            val x = point[0] + width / 2
            val y = point[1] + height / 2
            when(shape){
                // Grows every side by offset plus round, e.g. view at x=100, width 50, xOffset
                // 5px, round 10px gives left 85 and right 165.
                Shape.ROUND_RECTANGLE ->{
                    rectF.left = (point[0] - DensityUtils.dp2px(context, xOffset) - DensityUtils.dp2px(context, round)).toFloat()
                    rectF.right = (point[0] + width  + DensityUtils.dp2px(context, xOffset) + DensityUtils.dp2px(context, round)).toFloat()
                    rectF.top = (point[1] - DensityUtils.dp2px(context, yOffset) - DensityUtils.dp2px(context, round)).toFloat()
                    rectF.bottom =(point[1] + height  + DensityUtils.dp2px(context, yOffset) + DensityUtils.dp2px(context, round)).toFloat()
                }
                // Built from the centre, not the view edges: centre x=125, xOffset 5px, round 10px
                // gives left 110 and right 150.
                Shape.TOP_ROUND_RECTANGLE ->{
                    rectF.left =(x - DensityUtils.dp2px(context, xOffset) - DensityUtils.dp2px(context, round)).toFloat()
                    rectF.right  =(x + DensityUtils.dp2px(context, xOffset)  + DensityUtils.dp2px(context, round) * 2).toFloat()
                    rectF.top = (y - DensityUtils.dp2px(context, yOffset)).toFloat()
                    rectF.bottom =(y + DensityUtils.dp2px(context, yOffset) + DensityUtils.dp2px(context, round) * 2).toFloat()
                }
                Shape.LEFT_ROUND_RECTANGLE ->{
                    // Shifts the view bounds by the offsets, then the negative inset grows each
                    // side by round; this branch returns its own RectF.
                    return getViewBounds(this).apply {
                        offset(DensityUtils.dp2px(context, xOffset).toFloat(),DensityUtils.dp2px(context, yOffset).toFloat())
                        inset(-DensityUtils.dp2px(context, round).toFloat(), -DensityUtils.dp2px(context, round).toFloat())
                    }
                }
                else ->{
                    // CIRCLE, RECTANGLE and OVAL ignore the offsets; left and top move out by
                    // round, right and bottom by twice round.
                    rectF.left = (point[0] - DensityUtils.dp2px(context, round)).toFloat()
                    rectF.top = (point[1] - DensityUtils.dp2px(context, round)).toFloat()
                    rectF.right = (point[0] + width + DensityUtils.dp2px(context, round) * 2).toFloat()
                    rectF.bottom = (point[1] + height + DensityUtils.dp2px(context, round) * 2).toFloat()
                }
            }
        }
        return rectF
    }



    enum class Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE, TOP_ROUND_RECTANGLE, LEFT_ROUND_RECTANGLE
    }

    // half of the larger side of the hole view, 0 without a view
    var radius: Int = 0
        get() = holeView?.let { Math.max(it.width / 2, it.height / 2) } ?: 0
        private set

    /**
     * A new RectF on each access, computed from the view's position at that moment.
     */
    val rectF:RectF
        get() = rectFAdjustShape

    fun setShape(shape: Shape): HighLight {
        this.shape = shape
        return this
    }

    fun setPadding(padding: Int): HighLight {
        holeView?.let {
            this.padding = DensityUtils.dp2px(it.context, padding)
        }
        return this
    }

    fun setRound(round: Int): HighLight {
        this.round = round
        return this
    }

    fun setXOffset(offset: Int): HighLight {
        xOffset = offset
        return this
    }

    fun setYOffset(offset: Int): HighLight {
        yOffset = offset
        return this
    }

    fun getHoleView():View?{
        return holeView
    }

    companion object {
        fun newInstance(view: View): HighLight {
            return HighLight(view)
        }
    }
}
