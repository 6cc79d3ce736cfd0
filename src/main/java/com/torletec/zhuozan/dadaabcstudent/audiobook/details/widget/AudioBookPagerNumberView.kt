/*
 * Page-number picker overlay: a black dimming layer under a 180dp white content panel.
 * toggleVisible fades the layer and animates the panel in or out, and any click on the overlay
 * calls hide.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.details.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.torletec.zhuozan.framwork.util.dp2px
import com.torletec.zhuozan.framwork.util.isVisible
import com.torletec.zhuozan.framwork.util.setVisible

class AudioBookPagerNumberView : FrameLayout {

    val contentView: AudioBookPagerNumberContent
    private val bgView: View

    @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {
        contentView = AudioBookPagerNumberContent(context)
                .apply {
                    setBackgroundColor(Color.WHITE)
                    val padding = dp2px(context, 20)
                    setPadding(padding, padding, padding, 0)
                    clipToPadding = false
                }

        bgView = View(context).apply {
            setBackgroundColor(Color.BLACK)

            // Starting alpha follows the overlay's own visibility at construction, so the first
            // fade in toggleVisible starts from the matching end.
            alpha = if (this@AudioBookPagerNumberView.isVisible()) 0.6f else 0f
        }

        // The dimming layer is added first so that it draws beneath the content panel.
        addView(bgView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        addView(contentView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dp2px(context, 180)))

        setOnClickListener {
            hide()
        }
    }

    /**
     * 显示页码选择视图/隐藏页码选择视图
     */
    fun toggleVisible() {
        // The target alpha depends on the layer's current alpha, not on visibility: exactly 0
        // fades to 0.6, and any other value fades to 0.
        ObjectAnimator.ofFloat(bgView, "alpha", bgView.alpha, if (bgView.alpha == 0f) 0.6f else 0f).start()
        if (isVisible()) {
            contentView.animateOut(listener = object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    // Visibility is cleared only after the panel's exit animation ends, so the
                    // slide-out stays on screen.
                    setVisible(false)
                }
            })
        } else {
            setVisible(true)
            contentView.animateIn()
        }
    }

    fun hide() {
        if (isVisible()) {
            toggleVisible()
        }
    }
}
