/*
 * A text tag whose checked flag drives both its colors and isSelected. setChecked and setCheckable
 * store a flag and call refreshState. A click first offers the current state to the listener, then
 * flips it unless the listener returned true. Checked and unchecked tags each get a fixed
 * background and text color pair.
 */
package com.torletec.zhuozan.dadaabcstudent.common.widget.tag

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * A checkable tag. A tap asks the listener first (with the current checked state); the listener
 * returns true to block the toggle.
 */
class TagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var isChecked: Boolean = false
        private set
    var isCheckable: Boolean = true
        private set

    private var listener: ((checked: Boolean, view: TagView) -> Boolean)? = null

    init {
        gravity = Gravity.CENTER
        // 8 dp converted to px and truncated, e.g. 16 px at density 2; the horizontal padding is
        // twice that.
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding * 2, padding, padding * 2, padding)
        refreshState()
    }

    fun setListener(listener: (checked: Boolean, view: TagView) -> Boolean) {
        this.listener = listener
    }

    fun setChecked(checked: Boolean) {
        isChecked = checked
        refreshState()
    }

    fun setCheckable(checkable: Boolean) {
        isCheckable = checkable
        refreshState()
    }

    override fun performClick(): Boolean {
        // The tag toggles when there is no listener or the listener returns false, and the
        // listener sees the state before the toggle. super.performClick runs either way, so an
        // OnClickListener still fires when the toggle was blocked.
        if (listener?.invoke(isChecked, this) != true) {
            setChecked(!isChecked)
        }
        return super.performClick()
    }

    /**
     * isSelected mirrors isChecked, so state_selected in any drawable follows the checked state.
     * setBackgroundColor replaces whatever background was set before.
     */
    private fun refreshState() {
        isSelected = isChecked
        setBackgroundColor(if (isChecked) 0xFFFF8A00.toInt() else 0xFFEEEEEE.toInt())
        setTextColor(if (isChecked) 0xFFFFFFFF.toInt() else 0xFF333333.toInt())
    }
}
