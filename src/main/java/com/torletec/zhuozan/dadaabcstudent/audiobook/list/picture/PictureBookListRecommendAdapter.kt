/*
 * Adapter for a recommended picture-book list. onViewHolderCreate inflates one item layout per
 * row, and onViewHolderBind binds the model at that position and wires a click on its cover image
 * to an optional external callback. The nested ViewHolder only fills the cover and read-count
 * views; click handling stays in the adapter so it can reach both the list and the callback.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.list.picture

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.torletec.zhuozan.dadaabcstudent.audiobook.R
import com.torletec.zhuozan.dadaabcstudent.audiobook.AudioBookUtils
import com.torletec.zhuozan.dadaabcstudent.common.listener.callback.DadaCallback3
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.common.widget.recyclerview.adapter.DaDaAdapter
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookPictureRecommendModel
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.DrawableLoader
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions
import com.torletec.zhuozan.framwork.util.view
import com.torletec.zhuozan.recyclerview.holder.ItemHolder

class PictureBookListRecommendAdapter :
    DaDaAdapter<AudioBookPictureRecommendModel>() {

    /**
     * Receives the clicked view, the bound position and that position's model; while it is null,
     * cover taps do nothing.
     */
    var bookImgOnClickListener: DadaCallback3<View, Int, AudioBookPictureRecommendModel, Unit>? =
        null

    override fun onViewHolderCreate(
        parent: ViewGroup,
        viewType: Int
    ): ItemHolder<AudioBookPictureRecommendModel> {
        return ViewHolder(
            parent.view(
                R.layout.audio_book_item_audio_book_picture_recommend
            )
        )
    }

    override fun onViewHolderBind(
        holder: ItemHolder<AudioBookPictureRecommendModel>,
        position: Int
    ) {
        holder.bind(dataList[position])

        // The click listener is set again on every bind, replacing any listener left on a recycled
        // view.
        with(holder.itemView) {
            findViewById<AppCompatImageView>(R.id.audioBookPictureImageView)?.setOnClickListener {
                // The position is the one captured at bind time, while dataList is read only when
                // the tap happens.
                bookImgOnClickListener?.invoke(it, position, dataList[position])
            }
        }

    }

    class ViewHolder(itemView: View) :
        ItemHolder<AudioBookPictureRecommendModel>(itemView) {

        /**
         * Built once per holder, so every bind reuses the same placeholder and error drawable.
         */
        private val imageConfig =
            ImageOptions.Builder()
                .setError(DrawableLoader.loadDadaPlaceHolder(context))
                .setPlaceholder(DrawableLoader.loadDadaPlaceHolder(context))
                .build()

        override fun bind(data: AudioBookPictureRecommendModel) {
            ImageLoader.load(
                data.courseCoverImgUrl.realH5Url(),
                itemView.findViewById<AppCompatImageView>(R.id.audioBookPictureImageView),
                imageConfig
            )
            // AudioBookUtils.processReadCount turns the raw readerNumber into the label text,
            // using the row's context.
            itemView.findViewById<AppCompatTextView>(R.id.audioBookPictureReadNum).text =
                AudioBookUtils.processReadCount(
                    itemView.context,
                    data.readerNumber
                )
        }
    }
}
