/*
 * Turns a list of Entry into a row of OralPracticeHomeShortCutItemView children, one per entry. It
 * picks the flex spacing from the list size, and each item's tap goes to
 * homeShortcutClickCallback.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.home.widet

import android.content.Context
import android.util.AttributeSet
import com.torletec.zhuozan.dadaabcstudent.common.listener.callback.DadaCallback1
import com.torletec.zhuozan.dadaabcstudent.model.Entry
import com.torletec.zhuozan.widget.DensityUtils
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent

class OralPracticeHomeShortCutLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) :
        FlexboxLayout(context, attrs, defStyleAttr) {
    /**
     * This is read when an item is tapped, not when the items are built, so a callback set after
     * setupHomeShortcuts still gets taps. If it is null, taps do nothing.
     */
    var homeShortcutClickCallback: DadaCallback1<Entry, Unit>? = null


    fun setupHomeShortcuts(list: List<Entry>) {
        // Clearing first makes each call replace the previous shortcuts instead of appending to
        // them.
        removeAllViews()
        // Exactly five shortcuts are spread edge to edge with side padding
        if (list.size == 5) {
            justifyContent = JustifyContent.SPACE_BETWEEN
            val padding = DensityUtils.dp2px(context, 20)
            setPadding(padding, 0, padding, 0)
        } else {
            justifyContent = JustifyContent.SPACE_AROUND
        }
        for (entry in list) {
            val item = OralPracticeHomeShortCutItemView(context)
            item.setShortcut(entry)
            addView(item)
            item.setOnClickListener {
                homeShortcutClickCallback?.let {
                    it.invoke(entry)
                }
            }
        }
    }
}
