package com.torletec.zhuozan.dadaabcstudent.oral.widgets.drawable

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.util.Property

import androidx.annotation.Keep

/**
 * Draws an endlessly repeating ripple: a ring that grows from radius 23 to fill the largest
 * centred square of its bounds while fading from alpha 255 to 155 over 1500 ms. Each bounds change
 * rebuilds and starts an ObjectAnimator that sets the radius through radiusProperty and the alpha
 * through setAlpha, and each update redraws the drawable. Because the animator is built there,
 * setAnimatorDelay only affects the next bounds change. Nothing is drawn until the animator has
 * set a radius.
 */
class RippleDrawable(context: Context) : Drawable(), Animatable {
    private var paint: Paint? = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
    }
    private var rectF: RectF = RectF()
    private var valueAnimator: ValueAnimator? = null
    private var radius: Int? = null
    private var startDelay: Int? = null

    // Lets the animator drive the ripple radius
    private val radiusProperty: Property<RippleDrawable, Int> =
            object : Property<RippleDrawable, Int>(Int::class.javaObjectType, "radius") {
                // Reports 0 while the animator has not yet set a radius.
                override fun get(drawable: RippleDrawable): Int = drawable.radius ?: 0

                override fun set(drawable: RippleDrawable, value: Int) {
                    drawable.radius = value
                }
            }

    override fun draw(canvas: Canvas) {
        val intRadius = radius ?: return
        var i = 0
        // Draws 21 circles whose radii step down by 1 px from the current radius to radius - 20,
        // forming a band about 21 px thick.
        while (i <= 20) {
            canvas?.drawCircle(rectF.centerX(), rectF.centerY(), intRadius.toFloat() - i, paint!!)
            i++
        }
    }

    @Keep
    override fun setAlpha(alpha: Int) {
        paint?.alpha = alpha
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)

        rectF.set(clipSquare(bounds))

        // The previous animator is ended before it is replaced, so it stops updating this
        // drawable.
        if (valueAnimator?.isStarted == true) {
            stop()
        }

        // Half the side of the square, for example 30 for 100x60 bounds, so the radius animates
        // from 23 to 30.
        val maxRadius = ((rectF.right - rectF.left)/2).toInt()
        valueAnimator = ObjectAnimator.ofPropertyValuesHolder(
                this,
                PropertyValuesHolder.ofInt(radiusProperty, 23, maxRadius ),
                PropertyValuesHolder.ofInt("alpha", 255, 155)
        )

        if(startDelay !=null && valueAnimator != null) {
            valueAnimator!!.startDelay = startDelay!!.toLong()
        }

        valueAnimator?.duration = 1500
        valueAnimator?.addUpdateListener { invalidateSelf() }
        valueAnimator?.repeatMode = ValueAnimator.RESTART
        valueAnimator?.repeatCount = ValueAnimator.INFINITE
        start()
    }

    fun setAnimatorDelay(i: Int) {
        startDelay = i
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint?.colorFilter = colorFilter
    }

    override fun isRunning(): Boolean = valueAnimator?.isRunning ?: false

    override fun start() {
        valueAnimator?.start()
    }

    override fun stop() {
        valueAnimator?.end()
    }

    /**
     * Returns the largest square centred in the rect; 0,0,100,60 becomes 20,0,80,60. With an odd
     * side length, one pixel is lost.
     */
    private fun clipSquare(rect: Rect): Rect {
        val w = rect.width()
        val h = rect.height()
        val minSize = Math.min(w, h)
        val cx = rect.centerX()
        val cy = rect.centerY()
        return Rect(cx - minSize / 2, cy - minSize / 2, cx + minSize / 2, cy + minSize / 2)
    }
}
