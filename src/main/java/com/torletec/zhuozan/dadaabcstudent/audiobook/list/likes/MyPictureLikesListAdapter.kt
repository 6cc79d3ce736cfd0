/*
 * Adapter for a selectable list that mixes one kind of total-count row with liked-book cover
 * cells. The row type comes from whether an entry's totalCount is non-null, and that type then
 * sets both the span size and the holder that gets inflated. Binding shows each row's select
 * checkbox only in select mode and sends cover taps either to bookImgOnClickListener or to the
 * row's own click. removeItemById lowers the shared totalCount and writes it into the first entry,
 * so the total row follows removals.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.list.likes

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import com.torletec.zhuozan.dadaabcstudent.audiobook.R
import com.torletec.zhuozan.dadaabcstudent.common.listener.callback.DadaCallback3
import com.torletec.zhuozan.dadaabcstudent.common.widget.recyclerview.adapter.DaDaSelectAdapter
import com.torletec.zhuozan.dadaabcstudent.common.widget.recyclerview.holder.DaDaBottomHolder
import com.torletec.zhuozan.framwork.util.inflate
import com.torletec.zhuozan.framwork.util.setVisible
import com.torletec.zhuozan.recyclerview.holder.FooterHolder
import com.torletec.zhuozan.recyclerview.holder.ItemHolder

/**
 *> 我的就图书列表adapter
 *
 */
class MyPictureLikesListAdapter : DaDaSelectAdapter<MyPictureLikesListSelectModel>(2, false) {

    /**
     * Gets the tapped view, the bound position and its model, but only outside select mode.
     */
    var bookImgOnClickListener: DadaCallback3<View, Int, MyPictureLikesListSelectModel, Unit>? = null

    override fun getItemViewTypes(position: Int): Int {
        // An entry holding a non-null totalCount is drawn as the total row, whatever its position.
        return if (dataList[position].totalCount != null) {
            totalTextViewType
        } else {
            valueViewType
        }
    }

    override fun getSpanSize(position: Int): Int {
        // The total row takes 3 spans while each cover cell takes 1.
        return if (getItemViewType(position) == totalTextViewType) {
            3
        } else {
            1
        }
    }

    override fun onViewHolderCreate(parent: ViewGroup, viewType: Int): ItemHolder<MyPictureLikesListSelectModel> {
        return if (viewType == totalTextViewType) {
            MyPictureLikesListTotalViewHolder(
                parent.inflate(R.layout.audio_book_item_audio_book_list_picture_likes_total)
            )
        } else {
            MyPictureLikesListViewHolder(parent.inflate(R.layout.audio_book_item_audio_book_list_picture_likes))
        }
    }

    override fun onViewHolderBind(holder: ItemHolder<MyPictureLikesListSelectModel>, position: Int) {
        holder.bind(dataList[position])
        // The safe call skips layouts that have no checkbox, such as the total row.
        holder.itemView.findViewById<AppCompatCheckBox>(R.id.itemPictureLikeListSelectCheckBox)?.apply {
            setVisible(selectMode)
        }
        holder.itemView.findViewById<AppCompatImageView>(R.id.itemPictureLikeListCoverImg)?.apply {
            // The listener is set again on every bind, so it holds that bind's position.
            setOnClickListener {
                if (selectMode.not()) {
                    // When no listener is set, invoke yields null and the row's own click runs; a
                    // set listener returns Unit, so nothing falls through.
                    bookImgOnClickListener?.invoke(it, position, dataList[position]) ?: holder.itemView.performClick()
                } else {
                    // In select mode a cover tap acts like a tap on the row.
                    holder.itemView.performClick()
                }
            }
        }
    }

    override fun onBottomViewHolderCreate(loadMore: View): FooterHolder {
        return DaDaBottomHolder(loadMore)
    }

    /**
     * 根据id删除item
     */
    fun removeItemById(id: Int) {
        // Only the first entry whose courseId matches is removed; an unknown id changes nothing.
        val item = dataList.find { it.courseId == id }
        if (item != null) {
            removeItem(dataList.indexOf(item))
            // For example, a total of 5 becomes 4 and is copied into the first entry so the total
            // row reads 4.
            totalCount = totalCount - 1
            // Guards against an index error once the last entry has been removed.
            if (dataList.size > 0) {
                dataList[0].totalCount = totalCount
            }
        }
    }

    companion object {

        /**
         * Only needs to be distinct from valueViewType.
         */
        private val totalTextViewType = 546
        private val valueViewType = 819
    }
}
