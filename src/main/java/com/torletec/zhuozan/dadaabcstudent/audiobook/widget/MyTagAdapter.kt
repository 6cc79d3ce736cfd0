/*
 * Adapts filter rules to the tag widget as single-choice tags. Each is labelled with the rule's
 * name, all are selectable, all share one view type, and the first rule is checked at start.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.widget

import android.view.ViewGroup
import com.torletec.zhuozan.dadaabcstudent.common.widget.tag.TagAdapter
import com.torletec.zhuozan.dadaabcstudent.common.widget.tag.TagView
import com.torletec.zhuozan.dadaabcstudent.model.Rule

/**
 * Single-choice tags of filter rules; the first rule ("all") is checked until another is chosen.
 */
class MyTagAdapter(data: MutableList<Rule>) : TagAdapter<Rule>(data) {

    init {
        maxCheckedNumber = 1
    }

    /**
     * Another name for TagAdapter's tagCheckedListener; setting either replaces the other.
     */
    var onTagClickListener: ((parent: TagView, position: Int) -> Unit)?
        get() = tagCheckedListener
        set(value) {
            tagCheckedListener = value
        }

    /**
     * Any negative checked index reads as 0, so with nothing checked the first rule counts as
     * chosen.
     */
    val selectedPos: Int
        get() = Math.max(oldCheckedIndex, 0)

    fun notifyDataChanged() {
        resetChecked()
    }

    fun select(position: Int, isChecked: Boolean) {
        setCheckedAtPosition(position, isChecked)
    }

    override fun createTagView(parent: ViewGroup, viewType: Int): TagView = TagView(parent.context)

    override fun bindTagValue(tagView: TagView, data: Rule, position: Int) {
        tagView.text = data.name
    }

    override fun itemViewOptionalStatus(data: Rule, position: Int): Boolean = true

    override fun itemViewSelectStatus(data: Rule, position: Int): Boolean = position == 0

    override fun resolveViewType(data: Rule, position: Int): Int = 0
}
