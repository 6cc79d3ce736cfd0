/*
 * Fills a flexbox row with one item view per shortcut model and picks the row spacing from the
 * count. Each item gets a listener that hands its model back through this layout's callback. The
 * callback is read on every click, so it may be set before or after setupHomeShortcuts.
 */
package com.torletec.zhuozan.dadaabcstudent.main.home.widget

import android.content.Context
import android.util.AttributeSet

import com.torletec.zhuozan.dadaabcstudent.common.listener.callback.DadaCallback1
import com.torletec.zhuozan.dadaabcstudent.model.ShortcutModel
import com.torletec.zhuozan.widget.DensityUtils
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent

class HomeShortcutLayout : FlexboxLayout {

    var homeShortcutClickCallback: DadaCallback1<ShortcutModel, Unit>? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr)

    fun setupHomeShortcuts(list: List<ShortcutModel>) {
        // Clearing first makes each call replace the row instead of appending to it.
        removeAllViews()

        // Exactly five shortcuts are spread edge to edge with side padding
        if (list.size == 5) {
            justifyContent = JustifyContent.SPACE_BETWEEN

            setPadding(DensityUtils.dp2px(context, 20), 0, DensityUtils.dp2px(context, 20), 0)
        } else {
            // Any other count, including an empty list, spaces the items around evenly.
            justifyContent = JustifyContent.SPACE_AROUND
        }

        list.forEach {
            val view = HomeShortcutItemView(context)
            view.setShortcut(it)
            addView(view)

            // The listener keeps this layout rather than the callback itself.
            view.setOnClickListener(ShortcutClickListener(it, this))
        }
    }
}
