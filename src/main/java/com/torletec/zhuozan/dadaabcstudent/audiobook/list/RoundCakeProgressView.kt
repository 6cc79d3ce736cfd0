/*
 * Draws a background disc with a white pie slice over it whose angle follows progress, inside the
 * padded area.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.list

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A pie ("cake") that fills clockwise from the top with the reading progress, 0..100.
 */
class RoundCakeProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var progress = 0
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#66000000") }
    private val cakePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val oval = RectF()

    fun setProgress(progress: Int) {
        // Clamped, so 150 draws as 100 and -5 as 0.
        this.progress = progress.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The circle uses the smaller padded side and sits at the top-left of the padded area; for
        // example a 100 by 60 padded area gives a 60 circle.
        val size = Math.min(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom).toFloat()
        if (size <= 0) return
        oval.set(paddingLeft.toFloat(), paddingTop.toFloat(), paddingLeft + size, paddingTop + size)
        canvas.drawOval(oval, bgPaint)
        // Starts at -90 degrees, the top, and sweeps progress * 3.6 degrees: 25 gives 90 and 100 a
        // full circle; useCenter true closes it as a pie slice.
        canvas.drawArc(oval, -90f, progress * 3.6f, true, cakePaint)
    }
}
