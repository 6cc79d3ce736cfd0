/*
 * ViewPager whose paging can be turned off through setEnableTouch. Both touch hooks check the flag
 * before any ViewPager handling runs.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager whose swiping can be switched off, e.g. while recording.
 */
class OralViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private var enableTouch = true

    fun setEnableTouch(enable: Boolean) {
        enableTouch = enable
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // With touch off, && short-circuits, so the pager neither intercepts nor tracks the
        // gesture. Child views still receive the touch events.
        return enableTouch && super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return enableTouch && super.onTouchEvent(ev)
    }
}
