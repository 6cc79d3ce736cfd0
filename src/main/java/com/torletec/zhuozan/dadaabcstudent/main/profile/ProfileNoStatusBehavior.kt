/*
 * A CoordinatorLayout behavior that fades a toolbar in as nested content scrolls. When a scroll
 * starts, it takes the toolbar from the first child of the LinearLayout and stores its mutated
 * background and its middle title view. Each scroll adds the consumed vertical distance to an
 * offset, clamped between startOffset and endOffset, and that offset maps linearly to the
 * toolbar's alpha. The stored views are set only in onStartNestedScroll, so scrolling changes
 * nothing visible until that call has found a toolbar.
 */
package com.torletec.zhuozan.dadaabcstudent.main.profile

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.widget.DensityUtils
import com.torletec.zhuozan.widget.DadaToolbar

class ProfileNoStatusBehavior(context: Context, attrs: AttributeSet?) :
        CoordinatorLayout.Behavior<LinearLayout>(context, attrs) {

    private var toolbar: DadaToolbar? = null

    private var offset = 0
    private var startOffset = 0
    /**
     * This is the distance in pixels over which the fade runs, set to 100dp at construction; an
     * offset at or past it gives a fully opaque toolbar.
     */
    var endOffset = 0

    private var toolBackground: Drawable? = null
    private var settingView: ImageView? = null
    private var titleView: TextView? = null

    init {
        endOffset = DensityUtils.dpToPx(context, 100f).toInt()
    }

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: LinearLayout, directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
        var targetView = child.getChildAt(0)
        if (targetView !is DadaToolbar) {
            targetView = null
        }

        toolbar = targetView as DadaToolbar?
        if (toolbar != null) {
            if (toolBackground == null) {
                // Mutating the background keeps the alpha changes below from reaching other
                // drawables that share the same constant state.
                toolBackground = toolbar!!.background?.mutate()
            }

            if (settingView == null) {
                settingView = toolbar!!.findViewById(R.id.profile_toolbar_setting_view)
            }

            if (titleView == null) {
                titleView = toolbar!!.middleTitleText
            }

        }
        // Accepting every nested scroll, whatever its axis, ensures that onNestedScroll always
        // receives the consumed distances.
        return true
    }

    override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: LinearLayout, target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {

        // Downward scrolls add and upward scrolls subtract, so the fade reverses when the user
        // scrolls back toward the top.
        offset += dyConsumed
        if (offset >= endOffset) {
            offset = endOffset
        }

        if (offset <= startOffset) {
            offset = startOffset
        }

        if (offset <= startOffset) {
            setToolbarAlpha(0f)
            return
        }

        if (offset in (startOffset + 1)..(endOffset - 1)) {
            // For example, with endOffset at 200px and an offset of 50, f is 0.25, so the
            // background alpha becomes round(63.75) = 64.
            setToolbarAlpha((offset - startOffset).toFloat() / endOffset)
            return
        }

        if (offset >= endOffset) {
            setToolbarAlpha(1f)
        }
    }

    // Fades the toolbar background and title with the given fraction (0..1).
    fun setToolbarAlpha(f: Float) {
        val v = Math.round(255 * f)
        toolBackground?.alpha = v
        titleView?.alpha = f
    }
}
