/*
 * Shows a filter panel over a dimmed backdrop as a single overlay. Opening and closing go through
 * toggleVisible, which fades a black background between alpha 0 and 0.6 and animates the
 * ThematicFilterContent panel in or out. Tapping the overlay outside the panel calls hide. XML
 * attributes are read in init before the lazy panel is first touched, so its column count and
 * height come from the layout.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.torletec.zhuozan.dadaabcstudent.common.listener.callback.DadaCallback
import com.torletec.zhuozan.dadaabcstudent.reservation.R
import com.torletec.zhuozan.widget.DensityUtils

class ThematicFilterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    var showCallback : DadaCallback<Unit>? = null
    var hideCallback : DadaCallback<Unit>? = null

    /**
     * Lazy so that it is built on first access in init, after obtainAttributes has set spanCount
     * and expandHeight; built any earlier, it would receive 0 for both.
     */
    val contentView: ThematicFilterContent by lazy {
        ThematicFilterContent(context).apply {
            setBackgroundColor(Color.WHITE)
            val padding = DensityUtils.dpToPx(context, 20)
            setPadding(padding, DensityUtils.dpToPx(context, 8), padding, 0)
            setItemSpanCount(spanCount)
            setContentExpandHeight(expandHeight)
            clipToPadding = false
            setup()
        }
    }
    private val bgView = View(context)

    private var spanCount = 0
    private var expandHeight = 0f

    init {
        bgView.setBackgroundColor(Color.BLACK)
        // Starting alpha matches the initial visibility, so the first toggle fades in the right
        // direction.
        bgView.alpha = if (isVisible) 0.6f else 0f
        obtainAttributes(context, attrs)

        addView(bgView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The panel keeps a fixed height, 130dp unless expandHeight is set in XML.
        addView(contentView, LayoutParams(LayoutParams.MATCH_PARENT, expandHeight.toInt()))

        setOnClickListener {
            hide()
        }

    }

    private fun obtainAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThematicFilterView)
        // Without attributes this falls back to 130dp and 3 columns.
        expandHeight = typedArray.getDimension(R.styleable.ThematicFilterView_expandHeight,DensityUtils.dpToPx(context, 130).toFloat())
        spanCount = typedArray.getInt(R.styleable.ThematicFilterView_spanCount, 3)

        typedArray.recycle()
    }

    fun toggleVisible() {
        // The target is chosen from the current alpha, not from visibility: exactly 0 fades up to
        // 0.6, and any other value fades down to 0.
        val desA = if (bgView.alpha==0f) {
            0.6f
        } else {
            0f
        }
        ObjectAnimator.ofFloat(bgView, "alpha", bgView.alpha, desA).start()
         // When hiding, the view stays visible until the panel animation ends, so the slide-out
         // can be seen. hideCallback fires when that animation starts.
         if (isVisible) {
             contentView.hideWithAnimation(listener = object : AnimatorListenerAdapter() {
                 override fun onAnimationEnd(animation: Animator?) {
                     isVisible = false
                 }

                 override fun onAnimationStart(animation: Animator?) {
                     hideCallback?.invoke()
                 }
             })
        } else {
            // Made visible before the show animation starts so the panel is drawn while it
            // animates in.
            isVisible = true
            contentView.showWithAnimation()
            showCallback?.invoke()
        }
    }

    fun hide() {
        // Does nothing when already hidden, so further taps on the overlay cannot reopen it.
        if (isVisible) {
            toggleVisible()
        }
    }

    /**
     * true maps to VISIBLE and false to GONE. INVISIBLE also reads as false.
     */
    private var View.isVisible: Boolean
        get() = visibility == View.VISIBLE
        set(value) {
            visibility = if (value) View.VISIBLE else View.GONE
        }
}
