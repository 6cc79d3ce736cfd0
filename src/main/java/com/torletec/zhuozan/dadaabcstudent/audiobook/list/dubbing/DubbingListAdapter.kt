/*
 * Lists a user's dubs where each item is either a time row, marked by dubId 0, or a dub row;
 * getItemViewTypes tells them apart, onViewHolderCreate inflates the matching layout and
 * onViewHolderBind fills it and wires clicks on dub rows only. isThisUser is handed to each dub
 * holder when it is created, and the like click passes the whole row so resetLikeView can undo the
 * like look on it.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.list.dubbing

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.torletec.zhuozan.dadaabcstudent.audiobook.R
import com.torletec.zhuozan.dadaabcstudent.common.adapter.listener.ItemClickListener
import com.torletec.zhuozan.dadaabcstudent.common.widget.recyclerview.adapter.DaDaAdapter
import com.torletec.zhuozan.dadaabcstudent.model.DubbingMyListModel
import com.torletec.zhuozan.framwork.util.ViewUtils
import com.torletec.zhuozan.recyclerview.holder.ItemHolder

/**
 * A user's dubs on a time axis: a time row starts each group, then three dubs a row.
 */
class DubbingListAdapter(private val context: Context) : DaDaAdapter<DubbingMyListModel>() {

    /**
     * Read only in onViewHolderCreate, so set it before rows are created; holders made earlier
     * keep the old value.
     */
    private var isThisUser = false
    private var itemClickListener: ItemClickListener<DubbingMyListModel>? = null
    private var likeClickListener: ((View, DubbingMyListModel) -> Unit)? = null

    fun setThisUser(isThisUser: Boolean) {
        this.isThisUser = isThisUser
    }

    fun setOnItemClickListener(listener: ItemClickListener<DubbingMyListModel>) {
        itemClickListener = listener
    }

    fun setOnLikeClickListener(listener: (View, DubbingMyListModel) -> Unit) {
        likeClickListener = listener
    }

    override fun clearData() {
        dataList.clear()
        notifyDataSetChanged()
    }

    /**
     * Puts the like view of a row back to "not liked".
     */
    fun resetLikeView(itemView: View?) {
        // A null row is ignored; missing child views are skipped by the safe calls.
        itemView ?: return
        itemView.findViewById<AppCompatImageView>(R.id.itemDubbingLikePlaceHolderImg)?.setImageResource(R.mipmap.audio_book_ic_fabulous_normal)
        itemView.findViewById<AppCompatTextView>(R.id.itemAudioListDubbingLikeText)?.setTextColor(ContextCompat.getColor(context, R.color.common_dada_gray_7))
    }

    override fun getItemViewTypes(position: Int): Int {
        // Any nonzero dubId, negative included, makes a dub row.
        return if (dataList[position].dubId == 0) TYPE_TIME else TYPE_VALUE
    }

    override fun onViewHolderCreate(parent: ViewGroup, viewType: Int): ItemHolder<DubbingMyListModel> {
        return if (viewType == TYPE_TIME) {
            TimeViewHolder(ViewUtils.inflate(parent, R.layout.audio_book_item_audio_book_list_time))
        } else {
            DubbingListValueViewHolder(isThisUser, ViewUtils.inflate(parent, R.layout.audio_book_item_audio_book_list))
        }
    }

    override fun onViewHolderBind(holder: ItemHolder<DubbingMyListModel>, position: Int) {
        val item = dataList[position]
        holder.bind(item)
        if (holder is TimeViewHolder) return
        // position and item are captured at bind time, so the listener reports them as they were
        // when the row was bound.
        holder.itemView.setOnClickListener { itemClickListener?.onItemClick(it, position, item) }
        // Rows without the like layout get no like listener.
        holder.itemView.findViewById<View>(R.id.itemAudioListDubbingLikeLayout)?.setOnClickListener {
            likeClickListener?.invoke(holder.itemView, item)
        }
    }

    class TimeViewHolder(itemView: View) : ItemHolder<DubbingMyListModel>(itemView) {
        override fun bind(data: DubbingMyListModel) {
            itemView.findViewById<AppCompatTextView>(R.id.itemAudioListTimeText).text = data.time
        }
    }

    companion object {
        /**
         * The ids ListTimelineDecoration draws the time axis by.
         */
        const val TYPE_TIME = 860112197
        const val TYPE_VALUE = 860112198
    }
}
