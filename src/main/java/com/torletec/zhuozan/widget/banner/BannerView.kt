/*
 * Moves a self-repeating runnable through the view's own message queue. Attaching to the window
 * starts it and detaching stops it. A finger down pauses it, and lifting or cancelling restarts
 * the full interval. Each run moves one page, wraps with modulo, and posts itself again.
 */
package com.torletec.zhuozan.widget.banner

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager that turns to the next page every few seconds while it is shown and not touched,
 * going back to the first after the last.
 */
open class BannerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    /**
     * In milliseconds; it is read at each post, so a change applies from the next scheduled step.
     */
    var autoPlayInterval = 3000L

    private val autoPlay = object : Runnable {
        override fun run() {
            val count = adapter?.count ?: 0
            if (count > 1) {
                // With 4 pages, page 3 goes to (3+1)%4 = 0. Pagers with 0 or 1 page keep the timer
                // running without moving.
                currentItem = (currentItem + 1) % count
            }
            postDelayed(this, autoPlayInterval)
        }
    }

    fun startAutoPlay() {
        // Removing first keeps at most one run pending, so repeated starts do not speed up paging.
        removeCallbacks(autoPlay)
        postDelayed(autoPlay, autoPlayInterval)
    }

    fun stopAutoPlay() {
        removeCallbacks(autoPlay)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAutoPlay()
    }

    override fun onDetachedFromWindow() {
        stopAutoPlay()
        super.onDetachedFromWindow()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            // dispatchTouchEvent sees every event, even those a child consumes, so any touch on
            // the banner pauses play.
            MotionEvent.ACTION_DOWN -> stopAutoPlay()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> startAutoPlay()
        }
        return super.dispatchTouchEvent(ev)
    }
}
