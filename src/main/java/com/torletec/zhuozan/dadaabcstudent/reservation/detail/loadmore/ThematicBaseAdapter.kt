/*
 * Extends ThematicListAdapter with replace and append on its dataList, collection updates and item
 * clicks. total must be set before pages are added, because addData compares the row count against
 * it.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.detail.loadmore

import android.view.View
import com.torletec.zhuozan.dadaabcstudent.model.ThematicLesson
import com.torletec.zhuozan.dadaabcstudent.reservation.widget.ThematicListAdapter
import com.torletec.zhuozan.recyclerview.holder.FooterHolder
import com.torletec.zhuozan.recyclerview.holder.ItemHolder

/**
 * Thematic course rows in pages: data replaces the rows, addData appends a page; paging stops once
 * total rows are in. With refresh off the footer stays blank at the end instead of promising more
 * courses.
 */
class ThematicBaseAdapter : ThematicListAdapter() {

    /**
     * With the default of 0, the first addData already turns load more off.
     */
    var total = 0

    var refresh = true

    private var onItemClickListener: ((View, Int, ThematicLesson) -> Unit)? = null

    /**
     * Replacing rows does not look at total, so load more keeps its current state.
     */
    var data: List<ThematicLesson>
        get() = dataList
        set(value) {
            dataList.clear()
            dataList.addAll(value)
            notifyDataSetChanged()
        }

    override fun addData(list: List<ThematicLesson>) {
        val start = dataList.size
        dataList.addAll(list)
        notifyItemRangeInserted(start, list.size)
        // Example: with total 25 and pages of 10, loading goes on after 10 and 20 rows and stops
        // at 30.
        if (dataList.size >= total) {
            isLoadMoreEnabled = false
        }
    }

    /** A course collected or uncollected elsewhere: its row shows the new state. */
    fun updateCollection(courseCategoryId: Int, collected: Boolean) {
        dataList.forEachIndexed { index, lesson ->
            if (lesson.courseCategoryId == courseCategoryId) {
                lesson.setCollection(collected)
                // Every row of that category changes, and passing collected as the payload lets
                // the row rebind partially.
                notifyItemChanged(index, collected)
            }
        }
    }

    fun setOnItemClickListener(listener: (View, Int, ThematicLesson) -> Unit) {
        onItemClickListener = listener
    }

    override fun onViewHolderBind(holder: ItemHolder<ThematicLesson>, position: Int) {
        super.onViewHolderBind(holder, position)
        holder.itemView.setOnClickListener {
            val adapterPosition = holder.adapterPosition
            // The position is read at tap time; a row already removed reports -1 and is ignored,
            // as is any position outside the data.
            if (adapterPosition in dataList.indices) {
                onItemClickListener?.invoke(it, adapterPosition, dataList[adapterPosition])
            }
        }
    }

    override fun onBottomViewHolderCreate(loadMore: View): FooterHolder {
        return if (refresh) super.onBottomViewHolderCreate(loadMore) else ThematicLoadMoreHolder(loadMore)
    }
}
