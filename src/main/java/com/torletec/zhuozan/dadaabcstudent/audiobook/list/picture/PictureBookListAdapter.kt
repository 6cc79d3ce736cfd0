/*
 * Renders the picture-book list as two row kinds, a time header and a book row, using
 * DubbingListAdapter's view-type constants. Rows with courseId 0 are headers; the activity builds
 * them and uses the same test for its span sizes.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.list.picture

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.torletec.zhuozan.dadaabcstudent.audiobook.R
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.dubbing.DubbingListAdapter
import com.torletec.zhuozan.dadaabcstudent.common.widget.recyclerview.adapter.DaDaAdapter
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookMyListModel
import com.torletec.zhuozan.framwork.util.ViewUtils
import com.torletec.zhuozan.recyclerview.holder.ItemHolder

/**
 * The books a user has read, grouped under time rows like the dubbing list.
 */
class PictureBookListAdapter : DaDaAdapter<AudioBookMyListModel>() {

    var onBookClickListener: ((AudioBookMyListModel) -> Unit)? = null

    /**
     * This header test must match the activity's span lookup, or a header would fill only one
     * column.
     */
    override fun getItemViewTypes(position: Int): Int {
        return if (dataList[position].courseId == 0) DubbingListAdapter.TYPE_TIME else DubbingListAdapter.TYPE_VALUE
    }

    /**
     * Book rows reuse the audio-book list layout with the dubbing-like block hidden.
     */
    override fun onViewHolderCreate(parent: ViewGroup, viewType: Int): ItemHolder<AudioBookMyListModel> {
        return if (viewType == DubbingListAdapter.TYPE_TIME) {
            TimeViewHolder(ViewUtils.inflate(parent, R.layout.audio_book_item_audio_book_list_time))
        } else {
            PictureBookListValueViewHolder(ViewUtils.inflate(parent, R.layout.audio_book_item_audio_book_list)).apply {
                ViewUtils.setVisible(itemView.findViewById<View>(R.id.itemAudioListDubbingLikeLayout), false)
            }
        }
    }

    override fun onViewHolderBind(holder: ItemHolder<AudioBookMyListModel>, position: Int) {
        val item = dataList[position]
        holder.bind(item)
        // Only book rows get a click listener, so tapping a header does nothing.
        if (holder !is TimeViewHolder) {
            holder.itemView.setOnClickListener { onBookClickListener?.invoke(item) }
        }
    }

    /**
     * Header row: shows only the run's time text.
     */
    class TimeViewHolder(itemView: View) : ItemHolder<AudioBookMyListModel>(itemView) {
        override fun bind(data: AudioBookMyListModel) {
            itemView.findViewById<AppCompatTextView>(R.id.itemAudioListTimeText).text = data.time
        }
    }
}
