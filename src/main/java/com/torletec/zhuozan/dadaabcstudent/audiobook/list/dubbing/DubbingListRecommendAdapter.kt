/*
 * Adapter for the recommended dubbing list, in which each row shows a cover image and the student
 * name, with the read count hidden. Holders are built from one item layout and bound from dataList
 * by position. A tap on a cover goes to bookImgOnClickListener, if one is set, with the tapped
 * view, the position and the item.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.list.dubbing

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.torletec.zhuozan.dadaabcstudent.audiobook.R
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.common.listener.callback.DadaCallback3
import com.torletec.zhuozan.dadaabcstudent.common.widget.recyclerview.adapter.DaDaAdapter
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookDubbingRecommendModel
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.DrawableLoader
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions
import com.torletec.zhuozan.framwork.util.ViewUtils
import com.torletec.zhuozan.recyclerview.holder.ItemHolder

class DubbingListRecommendAdapter : DaDaAdapter<AudioBookDubbingRecommendModel>() {

    /**
     * If this is null, taps on a cover do nothing. It is read at tap time, so a listener set after
     * binding still takes effect.
     */
    var bookImgOnClickListener: DadaCallback3<View, Int, AudioBookDubbingRecommendModel, Unit>? = null

    class ViewHolder(itemView: View) : ItemHolder<AudioBookDubbingRecommendModel>(itemView) {

        /**
         * Built once per holder. The same placeholder loader supplies both the image shown while
         * loading and the one shown on error.
         */
        private val imageConfig: ImageOptions = ImageOptions.Builder()
                .setError(DrawableLoader.loadDadaPlaceHolder(context))
                .setPlaceholder(DrawableLoader.loadDadaPlaceHolder(context))
                .build()

        override fun bind(data: AudioBookDubbingRecommendModel) {
            // The cover URL goes through realH5Url before it is loaded.
            ImageLoader.load(data.courseCoverImgUrl.realH5Url(), itemView.findViewById<AppCompatImageView>(R.id.audioBookImageView), imageConfig)
            itemView.findViewById<AppCompatTextView>(R.id.audioBookNameUserName)
                    .text = data.studentName
            // The read count is hidden on every bind, so its text is never set for this list.
            ViewUtils.setVisible(itemView.findViewById<AppCompatTextView>(R.id.audioBookReadNum), false)
        }
    }

    override fun onViewHolderCreate(parent: ViewGroup, viewType: Int): ItemHolder<AudioBookDubbingRecommendModel> {
        return ViewHolder(ViewUtils.inflate(parent, R.layout.audio_book_item_audio_book_result_recommend))
    }

    override fun onViewHolderBind(holder: ItemHolder<AudioBookDubbingRecommendModel>, position: Int) {
        holder.bind(dataList[position])
        // The listener is replaced on each bind. It captures the position it was bound at and
        // looks up dataList at that index when tapped; the safe call skips layouts that lack the
        // image view.
        holder.itemView.findViewById<View>(R.id.audioBookImageView)
                ?.setOnClickListener { bookImgOnClickListener?.invoke(it, position, dataList[position]) }
    }
}
