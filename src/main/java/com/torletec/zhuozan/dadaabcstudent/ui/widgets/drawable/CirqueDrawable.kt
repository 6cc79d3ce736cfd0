/*
 * Draws a ring in two passes, a full circle in defaultColor and then an arc in color whose sweep
 * follows progress, both inset so the stroke stays inside the bounds. progress is clamped and
 * redraws on every change. start drives it from 0 to 1 with a 15-second ValueAnimator, and stop
 * cancels that animator but leaves progress where it was.
 */
package com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable

/**
 * A ring: defaultColor all round, with an arc of color from the top clockwise for progress 0..1.
 */
class CirqueDrawable(
    color: Int,
    private val strokeWidth: Float,
    antiAlias: Boolean = true,
    defaultColor: Int = Color.TRANSPARENT
) : Drawable(), Animatable {

    private val progressPaint = Paint().apply {
        isAntiAlias = antiAlias
        style = Paint.Style.STROKE
        this.strokeWidth = this@CirqueDrawable.strokeWidth
        // Round caps are set only on the progress arc, so only its ends are rounded.
        strokeCap = Paint.Cap.ROUND
        this.color = color
    }
    private val defaultPaint = Paint().apply {
        isAntiAlias = antiAlias
        style = Paint.Style.STROKE
        this.strokeWidth = this@CirqueDrawable.strokeWidth
        this.color = defaultColor
    }
    private val oval = RectF()

    var progress: Float = 0f
        set(value) {
            // Values outside 0..1 are clamped: 1.5 becomes 1 and -0.2 becomes 0.
            field = value.coerceIn(0f, 1f)
            invalidateSelf()
        }

    /**
     * Stopping a recording clears the progress arc.
     */
    fun setRecording(recording: Boolean) {
        // true changes nothing here; the animator is cancelled before the reset so it cannot write
        // progress again afterwards.
        if (!recording) {
            stop()
            progress = 0f
        }
    }

    private var ringVisible = true
    private var animator: ValueAnimator? = null

    fun setRingVisible(visible: Boolean) {
        ringVisible = visible
        invalidateSelf()
    }

    /**
     * Shows the ring and fills it from the top over the longest recording time.
     */
    override fun start() {
        // Any earlier animation is cancelled first, so two animators never write progress at once.
        stop()
        ringVisible = true
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = RECORD_DURATION_MS
            addUpdateListener { progress = it.animatedValue as Float }
            start()
        }
    }

    override fun stop() {
        animator?.cancel()
        animator = null
    }

    override fun isRunning(): Boolean = animator?.isRunning == true

    override fun draw(canvas: Canvas) {
        if (!ringVisible) return
        val half = strokeWidth / 2f
        // The stroke is centred on the path, so insetting by half its width keeps it inside the
        // bounds: bounds 0..100 with stroke 10 give an oval from 5 to 95.
        oval.set(bounds.left + half, bounds.top + half, bounds.right - half, bounds.bottom - half)
        canvas.drawArc(oval, 0f, 360f, false, defaultPaint)
        // -90 degrees is the top on the Android canvas; progress 0.25 sweeps 90 degrees and ends
        // at the right-hand side.
        canvas.drawArc(oval, -90f, 360f * progress, false, progressPaint)
    }

    override fun setAlpha(alpha: Int) {
        progressPaint.alpha = alpha
        defaultPaint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        progressPaint.colorFilter = colorFilter
        defaultPaint.colorFilter = colorFilter
        invalidateSelf()
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    companion object {
        private const val RECORD_DURATION_MS = 15_000L
    }
}
