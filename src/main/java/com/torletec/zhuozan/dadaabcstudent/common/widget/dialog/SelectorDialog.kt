/*
 * Builds its whole view in code as a vertical column of centred text rows: an optional grey title
 * row, one dark row per entity in list order, and an optional red cancel row. The title's close
 * action and the cancel row both go through cancel(), which consults cancelClickListener. Item
 * rows only call itemClick, which receives the dialog itself, so dismissing after a choice is up
 * to that callback. safeSetOnDismissListener adds a hook that runs on every dismissal.
 */
package com.torletec.zhuozan.dadaabcstudent.common.widget.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import com.torletec.zhuozan.widget.DensityUtils
import com.torletec.zhuozan.widget.dialog.BaseDialogFragment

/**
 * A list of options in a dialog; picking one calls itemClick, the cancel row calls
 * cancelClickListener (returning true keeps the dialog open).
 */
class SelectorDialog<T>(
        private val enableTitleCloseIcon: Boolean = true,
        private val enableTitle: Boolean = true,
        private val titleDisplay: String = "",
        private val visibleCancelView: Boolean = false,
        private val selectEntityList: List<SelectorEntity<T>>? = null,
        private val adapter: Adapter<T>? = null,
        private val itemClick: ((dialog: SelectorDialog<T>, entity: SelectorEntity<T>) -> Unit)? = null,
        private val cancelClickListener: (() -> Boolean)? = null
) : BaseDialogFragment() {

    /**
     * Pairs the value handed to itemClick with the label shown by default.
     */
    class SelectorEntity<T>(val value: T, val label: String)

    /** Text shown for an option; the entity's label when no adapter is given. */
    interface Adapter<T> {
        fun getLabel(entity: SelectorEntity<T>): CharSequence
    }

    /**
     * Runs from onDismiss, whatever closed the dialog: cancel(), the caller, or itemClick.
     */
    private var onDismissListener: (() -> Unit)? = null

    fun safeSetOnDismissListener(listener: () -> Unit) {
        onDismissListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        val context = inflater.context
        val padding = DensityUtils.dp2px(context, 16)
        val layout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // A local helper that builds a row with 16 dp padding on every side, adds it to the column
        // at full width and returns it. Rows appear in the order they are made.
        fun row(text: CharSequence, color: Int, onClick: () -> Unit) = TextView(context).apply {
            this.text = text
            setTextColor(color)
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            setOnClickListener { onClick() }
            layout.addView(this, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        if (enableTitle) {
            // With the close icon, the title gets a trailing × and a tap on it cancels. Without
            // the icon, the row is plain text and a tap on it does nothing.
            row(if (enableTitleCloseIcon) "$titleDisplay  ×" else titleDisplay, Color.GRAY) {
                if (enableTitleCloseIcon) cancel()
            }
        }
        // The adapter's label takes precedence over the entity's own label. A null list shows no
        // item rows.
        selectEntityList?.forEach { entity ->
            row(adapter?.getLabel(entity) ?: entity.label, Color.DKGRAY) { itemClick?.invoke(this, entity) }
        }
        if (visibleCancelView) {
            row(context.getString(android.R.string.cancel), Color.RED) { cancel() }
        }
        return layout
    }

    private fun cancel() {
        // Dismisses when there is no listener or the listener returns false; only an explicit true
        // keeps the dialog open.
        if (cancelClickListener?.invoke() != true) {
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Called after the base class has handled the dismissal.
        onDismissListener?.invoke()
    }
}
