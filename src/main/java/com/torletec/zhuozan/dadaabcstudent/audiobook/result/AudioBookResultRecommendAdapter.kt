/*
 * Shows recommended dubbing results as rows with a cover image, the student's name and a formatted
 * reader count. The base adapter calls onViewHolderCreate to inflate a ViewHolder and
 * onViewHolderBind to fill the row from dataList. Bind then attaches a cover click handler that
 * reports the view, position and model to bookImgOnClickListener.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.result

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.torletec.zhuozan.dadaabcstudent.audiobook.AudioBookUtils
import com.torletec.zhuozan.dadaabcstudent.audiobook.R
import com.torletec.zhuozan.dadaabcstudent.common.listener.callback.DadaCallback3
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.common.widget.recyclerview.adapter.DaDaAdapter
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookDubbingRecommendModel
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.DrawableLoader
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions
import com.torletec.zhuozan.framwork.util.inflate
import com.torletec.zhuozan.recyclerview.holder.ItemHolder

class AudioBookResultRecommendAdapter: DaDaAdapter<AudioBookDubbingRecommendModel>() {
    /**
     * While this is null, cover clicks act as a click on the row.
     */
    var bookImgOnClickListener: DadaCallback3<View,Int,AudioBookDubbingRecommendModel,Unit>?=null
    override fun onViewHolderCreate(parent: ViewGroup, viewType: Int): ItemHolder<AudioBookDubbingRecommendModel> {
        return ViewHolder(parent.inflate((R.layout.audio_book_item_audio_book_result_recommend)))
    }

    override fun onViewHolderBind(holder: ItemHolder<AudioBookDubbingRecommendModel>, position: Int) {
        holder.bind(dataList[position])
        holder.itemView.findViewById<AppCompatImageView>(R.id.audioBookImageView)?.apply {
            setOnClickListener {
                // Because invoke returns Unit, which is never null, the safe call gives null only
                // when the listener is null, and the row's own click runs instead.
                bookImgOnClickListener?.invoke(it,position,dataList[position]) ?: holder.itemView.performClick()
            }
        }
    }

    class ViewHolder(itemView: View): ItemHolder<AudioBookDubbingRecommendModel>(itemView){
        /**
         * Built once per holder and reused on every bind; the same placeholder drawable shows
         * while the image loads and when loading fails.
         */
        private val imageConfig = ImageOptions.Builder()
                .setError(DrawableLoader.loadDadaPlaceHolder(context))
                .setPlaceholder(DrawableLoader.loadDadaPlaceHolder(context))
                .build()
        override fun bind(data: AudioBookDubbingRecommendModel) {
            // The cover URL goes through realH5Url before it is loaded into the cover view.
            ImageLoader.load(data.courseCoverImgUrl.realH5Url(),itemView.findViewById<AppCompatImageView>(R.id.audioBookImageView),imageConfig )
            itemView.findViewById<AppCompatTextView>(R.id.audioBookNameUserName).run {
                text = data.studentName
            }
            itemView.findViewById<AppCompatTextView>(R.id.audioBookReadNum).run {
                // The reader count text comes from AudioBookUtils.processReadCount with the row's
                // context, not from the raw number.
                text = AudioBookUtils.processReadCount(itemView.context,data.readerNumber)
            }

        }

    }
}
