/*
 * Draws a grey ripple centred in its bounds and animates it forever with an animator that is
 * rebuilt on every bounds change. The animator writes the radius through RadiusProperty and the
 * alpha through setAlpha. Each update invalidates the drawable, so draw repaints from the current
 * radius and paint.
 */
package com.torletec.zhuozan.dadaabcstudent.evaluate.evaluatelist.drawable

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
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import android.util.Property

import com.torletec.zhuozan.dadaabcstudent.R

class RippleDrawable(context: Context) : Drawable(), Animatable {

    /**
     * Null until the animator first sets it, so draw paints nothing before the first frame.
     */
    private var radius: Int? = null
    private var rectF: RectF = RectF()
    private var valueAnimator: ValueAnimator? = null
    private val radiusProperty: Property<RippleDrawable, Int> = RadiusProperty(Int::class.java, "radius")
    private var paint: Paint? = Paint(Paint.ANTI_ALIAS_FLAG)
    private var startDelay: Int? = null


    init {
        paint?.color = ContextCompat.getColor(context, R.color.dada_grey_15)
        paint?.style = Paint.Style.FILL
        paint?.strokeWidth = 16f
    }

    /**
     * Draws 21 filled circles at one centre, from radius down to radius minus 20; they overlap, so
     * the translucent paint builds up toward the middle.
     */
    override fun draw(canvas: Canvas?) {
        radius?.let {
            (0..20).forEach { i ->
                canvas?.drawCircle(rectF.centerX(), rectF.centerY(), (it - i).toFloat(), paint)

            }
        }
    }

    /**
     * ObjectAnimator finds this setter at run time by the name "alpha", so it must survive code
     * shrinking.
     */
    @Keep
    override fun setAlpha(alpha: Int) {
        paint?.alpha = alpha
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT


    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        rectF.set(clipSquare(bounds))

        if (valueAnimator?.isStarted == true) {
            stop()
        }

        // For example, bounds 100 by 60 give a 60-wide square and an end radius of 30.
        val endRadius = ((rectF.right - rectF.left) / 2).toInt()

        // Each 1.5 s cycle grows the radius from 23 to the end radius while alpha falls from 255
        // to 155, then restarts.
        valueAnimator = ObjectAnimator.ofPropertyValuesHolder(
                this,
                PropertyValuesHolder.ofInt(radiusProperty, 23, endRadius),
                PropertyValuesHolder.ofInt("alpha", 255, 155)
        )
        startDelay?.let {
            valueAnimator?.startDelay = it.toLong()
        }
        valueAnimator?.duration = 1500
        valueAnimator?.addUpdateListener {
            invalidateSelf()
        }
        valueAnimator?.repeatMode = ValueAnimator.RESTART
        valueAnimator?.repeatCount = ValueAnimator.INFINITE
        start()

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint?.colorFilter = colorFilter
    }

    override fun isRunning(): Boolean = if (valueAnimator?.isRunning == true) true else false
    override fun start() {
        valueAnimator?.start()
    }

    override fun stop() {
        // end() jumps to the final values instead of freezing mid-cycle.
        valueAnimator?.end()
    }

    /**
     * Returns the largest square centred in the rect: (0,0,100,60) gives (20,0,80,60). Integer
     * division drops a pixel from odd diameters.
     */
    private fun clipSquare(original: Rect): Rect {
        val diameter = Math.min(original.width(), original.height())
        val centerX = original.centerX()
        val centerY = original.centerY()
        val radius = diameter / 2
        return Rect(centerX - radius,
                centerY - radius, centerX + radius,
                centerY + radius)
    }

    /**
     * Takes effect only when the next onBoundsChange builds the animator, so call it before the
     * bounds are set.
     */
    fun setAnimatorDelay(delay: Int) {
        this.startDelay = delay
    }

    private class RadiusProperty internal constructor(type: Class<Int>, name: String) : Property<RippleDrawable, Int>(type, name) {

        override fun set(`object`: RippleDrawable?, value: Int?) {
            `object`?.radius = value
        }


        override fun get(`object`: RippleDrawable?): Int? {
            return `object`?.radius
        }
    }
}
