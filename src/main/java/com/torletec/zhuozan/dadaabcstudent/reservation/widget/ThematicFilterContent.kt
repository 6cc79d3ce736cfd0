/*
 * The owner sets the span count and expand height first, then calls setup. setup applies the
 * column count and parks the panel expandHeight above its place. setItems fills the grid, and the
 * two animations move translationY between that hidden offset and 0.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.view.Gravity
import android.widget.GridLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.torletec.zhuozan.dadaabcstudent.model.IThematicFilterItem
import com.torletec.zhuozan.dadaabcstudent.reservation.R
import com.torletec.zhuozan.widget.DensityUtils

/**
 * The panel of a ThematicFilterView: the entries of one filter in a grid; it slides down from the
 * top when shown and back up when hidden.
 */
class ThematicFilterContent(context: Context) : GridLayout(context) {

    /**
     * setItemSpanCount turns a count of 0 or below into 1, so the grid always has a column.
     */
    private var spanCount = 3
    /**
     * Distance in pixels that the panel sits above its place when hidden; it is 0 until set, which
     * leaves the panel in place.
     */
    private var expandHeight = 0f

    fun setItemSpanCount(spanCount: Int) {
        this.spanCount = if (spanCount > 0) spanCount else 1
    }

    fun setContentExpandHeight(expandHeight: Float) {
        this.expandHeight = expandHeight
    }

    fun setup() {
        // A new span count takes effect only when setup runs again, while a new expand height
        // already applies to the next hide.
        columnCount = spanCount
        translationY = -expandHeight
    }

    /**
     * Shows the entries; the selected one is highlighted, a tap calls onSelect with its index.
     */
    fun setItems(items: List<IThematicFilterItem>, selected: Int, onSelect: (Int) -> Unit) {
        // Earlier entries are dropped, so each call rebuilds the whole grid.
        removeAllViews()
        val margin = DensityUtils.dpToPx(context, 6.0)
        items.forEachIndexed { index, item ->
            val itemView = TextView(context).apply {
                text = item.data
                gravity = Gravity.CENTER
                val padding = DensityUtils.dpToPx(context, 6.0)
                setPadding(padding, padding, padding, padding)
                setTextColor(ContextCompat.getColor(context,
                        if (index == selected) R.color.reservation_colorPrimary else R.color.common_dada_black_1))
                setBackgroundResource(if (index == selected) R.drawable.reservation_bg_filter_item_selected else R.drawable.reservation_bg_filter_item)
                setOnClickListener { onSelect(index) }
            }
            // Width 0 with a column weight of 1 makes every column share the row evenly; each
            // entry goes into the next free cell.
            addView(itemView, LayoutParams(spec(UNDEFINED, 1f), spec(UNDEFINED, 1f)).apply {
                width = 0
                setMargins(margin, margin, margin, margin)
            })
        }
    }

    fun showWithAnimation() {
        // The slide starts from the current offset, so a show that interrupts a hide continues
        // from where the panel is.
        ObjectAnimator.ofFloat(this, "translationY", translationY, 0f).start()
    }

    fun hideWithAnimation(listener: AnimatorListenerAdapter? = null) {
        // The listener receives this animator's events, for instance once the panel is fully up.
        ObjectAnimator.ofFloat(this, "translationY", translationY, -expandHeight).apply {
            listener?.let { addListener(it) }
        }.start()
    }
}
