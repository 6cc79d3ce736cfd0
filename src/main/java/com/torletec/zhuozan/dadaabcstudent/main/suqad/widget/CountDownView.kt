/*
 * Draws a countdown to a target time given in epoch milliseconds, as a prefix followed by
 * HH:MM:SS, or a completion text once that time has passed. setCountDownTime stores the target and
 * starts a one-second RxJava interval. Each tick recomputes the hour, minute and second fields
 * from the current clock and requests a redraw. The view switches to the completed state when the
 * interval finishes. Detaching disposes the subscription, and reattaching restarts it if the
 * countdown was still running.
 */
package com.torletec.zhuozan.dadaabcstudent.main.suqad.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.widget.DensityUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class CountDownView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defAttr: Int = 0) : View(context, attributeSet, defAttr) {

    private var hour = 0
    private var minute = 0
    private var second = 0
    /**
     * Baseline offset from onMeasure; onDraw adds it to half the view height to center the text
     * vertically.
     */
    private var distance = 0f
    private val paint = Paint()
    private var prxColor: Int
    private var textColor: Int
    private var textPrx = "距上课还有 "
    /**
     * Kept so that onAttachedToWindow can restart the countdown toward the same target.
     */
    private var expireTime = 0L
    private var state: State = State.INPROCESS
    private var completeText = "上课中"
    private var disposable: Disposable? = null

    init {
        textColor = ContextCompat.getColor(context, R.color.dada_black_1)
        prxColor = ContextCompat.getColor(context, R.color.colorPrimary)
        paint.apply {
            isAntiAlias = true
            textSize = DensityUtils.sp2px(context, 14f)
        }
    }

    enum class State {
        INPROCESS,
        COMPLETEED
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val strText: String = String.format("$textPrx %02d:%02d:%02d", hour, minute, second)
        val width: Float = paint.measureText(strText)
        val fontMetrics: Paint.FontMetrics = paint.fontMetrics
        val height: Float = fontMetrics.bottom - fontMetrics.top
        // With top -15 and bottom 4, the text height is 19 and the offset is 9.5 - 4 = 5.5, which
        // puts the middle of the glyph box on the view's center line.
        distance = height / 2 - fontMetrics.bottom
        setMeasuredDimension(resolveSize(width.toInt(), widthMeasureSpec), resolveSize(height.toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (state == State.INPROCESS) {
            paint.color = textColor
            canvas?.drawText(textPrx, 0f, height / 2 + distance, paint)

            paint.color = prxColor
            // The digits start at the prefix's measured width, so they follow the prefix directly
            // in the second color.
            canvas?.drawText(String.format("%02d:%02d:%02d", hour, minute, second), paint.measureText(textPrx), height / 2 + distance, paint)
        } else {
            paint.color = prxColor

            // The completion text is right-aligned against the view's width.
            canvas?.drawText(completeText, width - paint.measureText(completeText), height / 2 + distance, paint)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A restart happens only if a subscription was created earlier and has since been
        // disposed. A view that never had setCountDownTime called keeps a null disposable and is
        // not restarted.
        if (expireTime > 0 && state == State.INPROCESS && disposable?.isDisposed == true) {
            setCountDownTime(expireTime)
        }
    }

    override fun onDetachedFromWindow() {
        disposable?.dispose()
        super.onDetachedFromWindow()
    }

    @SuppressLint("CheckResult")
    fun setCountDownTime(countDownTime: Long?) {
        countDownTime?.let {
            expireTime = it
            disposable?.dispose()
            // The target is already due or past when this is zero or less, so the completed text
            // is drawn without starting a timer.
            val milliSecond = it - System.currentTimeMillis()
            if (milliSecond <= 0) {
                state = State.COMPLETEED
                postInvalidate()
                return
            }
            state = State.INPROCESS
            calculateTime(it)

            val distance: Long = milliSecond

            // Number of ticks, for example 5500 ms remaining gives 5501 / 1000 = 5 ticks. The
            // interval emits on RxJava's computation scheduler by default, which is why the
            // callbacks use postInvalidate.
            val longCount: Long = (distance + 1) / 1000

            // The subscription is stored so that it can be cancelled.
            disposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
                    .take(longCount)
                    .map { distance - it * 1000 }
                    .subscribe({
                        // The mapped value is only checked here. The displayed time is read from
                        // the clock again, so skipped or late ticks do not drift the display.
                        if (it >= 0) {
                            calculateTime(countDownTime)
                        }
                    }, {
                        it.printStackTrace()
                    }, {
                        // Reached after the last tick, which switches the drawing to the
                        // completion text.
                        state = State.COMPLETEED
                        postInvalidate()
                    })
        }
    }

    private fun calculateTime(time: Long) {
        val nowTime = System.currentTimeMillis()
        val distance = time - nowTime

        // Hours wrap at one day, so 26 hours left shows as 02. For example, 3,723,000 ms gives
        // 01:02:03.
        hour = (distance % TimeUnit.DAYS.toMillis(1) / TimeUnit.HOURS.toMillis(1)).toInt()
        minute = (distance % TimeUnit.HOURS.toMillis(1) / TimeUnit.MINUTES.toMillis(1)).toInt()
        second = (distance % TimeUnit.MINUTES.toMillis(1) / TimeUnit.SECONDS.toMillis(1)).toInt()
        postInvalidate()
    }
}
