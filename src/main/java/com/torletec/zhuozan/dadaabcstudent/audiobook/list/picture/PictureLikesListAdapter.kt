/*
 * Lists liked picture items with a load-more footer, filling each row through
 * MyPictureLikesListViewHolder and passing taps on a row's cover image to an optional callback.
 * The base DaDaAdapter calls the create and bind hooks. Bind fills the row from dataList, then
 * wires the cover click, so the callback gets the tapped view, the position and that position's
 * model.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.list.picture

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.torletec.zhuozan.dadaabcstudent.audiobook.R
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.likes.MyPictureLikesListSelectModel
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.likes.MyPictureLikesListViewHolder
import com.torletec.zhuozan.dadaabcstudent.common.listener.callback.DadaCallback3
import com.torletec.zhuozan.dadaabcstudent.common.widget.recyclerview.adapter.DaDaAdapter
import com.torletec.zhuozan.dadaabcstudent.common.widget.recyclerview.holder.DaDaBottomHolder
import com.torletec.zhuozan.framwork.util.inflate
import com.torletec.zhuozan.recyclerview.holder.FooterHolder
import com.torletec.zhuozan.recyclerview.holder.ItemHolder

class PictureLikesListAdapter: DaDaAdapter<MyPictureLikesListSelectModel>() {
    /**
     * Receives the cover view, the bound position and its model; while null, cover taps do
     * nothing.
     */
    var bookImgOnClickListener: DadaCallback3<View, Int, MyPictureLikesListSelectModel, Unit>? = null
    override fun onBottomViewHolderCreate(loadMore: View): FooterHolder = DaDaBottomHolder(loadMore)

    override fun onViewHolderCreate(parent: ViewGroup, viewType: Int): ItemHolder<MyPictureLikesListSelectModel> = MyPictureLikesListViewHolder(parent.inflate(R.layout.audio_book_item_audio_book_list_picture_likes))
    
    override fun onViewHolderBind(holder: ItemHolder<MyPictureLikesListSelectModel>, position: Int) {
        holder.bind(dataList[position])
        // The cover's click listener is set again on each bind, replacing the one left from the
        // row's previous position.
        holder.itemView.findViewById<AppCompatImageView>(R.id.itemPictureLikeListCoverImg)?.apply {
            setOnClickListener {
                bookImgOnClickListener?.invoke(it,position,dataList[position])
            }
        }
    }
}
