/*
 * A RecyclerView adapter that shows one audio book per row. Every row is inflated from the same
 * layout and bound by AudioBookHolder. The holder fills in the cover, English title, level and
 * formatted reader count, then hands the item to the collection view. Each holder builds its image
 * options and collection callback once, and every bind reuses them, including binds after the row
 * is recycled.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.widget

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.torletec.zhuozan.dadaabcstudent.audiobook.AudioBookUtils
import com.torletec.zhuozan.dadaabcstudent.audiobook.R
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.common.utils.numberFormatFont
import com.torletec.zhuozan.dadaabcstudent.common.widget.recyclerview.adapter.DaDaAdapter
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookCollectionModel
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookContent
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.DrawableLoader
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions
import com.torletec.zhuozan.framwork.util.ViewUtils
import com.torletec.zhuozan.recyclerview.holder.ItemHolder

class AudioBookAdapter : DaDaAdapter<AudioBookContent>() {
    /**
     * The viewType is ignored, so every row gets the audio_book_item_audio_book layout.
     */
    override fun onViewHolderCreate(parent: ViewGroup, viewType: Int): ItemHolder<AudioBookContent> = AudioBookHolder(ViewUtils.inflate(parent, R.layout.audio_book_item_audio_book, false))

    /**
     * The item is taken by position from dataList, so the position must be inside its bounds.
     */
    override fun onViewHolderBind(holder: ItemHolder<AudioBookContent>, position: Int) = holder.bind(dataList[position])

    class AudioBookHolder(itemView: View) : ItemHolder<AudioBookContent>(itemView) {

        // The same placeholder drawable is used while the cover loads and when loading fails.
        private val imageConfig: ImageOptions = ImageOptions.Builder()
            .setError(DrawableLoader.loadDadaPlaceHolder(context))
            .setPlaceholder(DrawableLoader.loadDadaPlaceHolder(context))
            .build()

        // A holder keeps one callback instance and attaches it again on each bind, so rows reused
        // by the RecyclerView keep sharing it.
        private val collectionCallBack: SimpleCollectionCallBack = SimpleCollectionCallBack()

        private val imageView: AppCompatImageView = itemView.findViewById(R.id.audioBookImageView)
        private val titleView: AppCompatTextView = itemView.findViewById(R.id.audioBookTitle)
        private val levelView: AppCompatTextView = itemView.findViewById(R.id.audioBookLevel)
        private val readNumView: AppCompatTextView = itemView.findViewById(R.id.audioBookReadNum)
        private val collectionView: AudioBookCollectionView = itemView.findViewById(R.id.collectionView)

        override fun bind(audioBookContent: AudioBookContent) {
            ImageLoader.load(audioBookContent.courseCover.realH5Url(), imageView, imageConfig)
            titleView.text = audioBookContent.courseNameEn
            levelView.text = audioBookContent.level
            // numberFormatFont gets start 0 and a length computed from the same readerNum, so
            // processReadCount and processReadCountLength must stay consistent for a given count.
            readNumView.text = AudioBookUtils.processReadCount(itemView.context, audioBookContent.readerNum).numberFormatFont(0, AudioBookUtils.processReadCountLength(audioBookContent.readerNum))
            // Each item must also be an AudioBookCollectionModel, or this cast throws
            // ClassCastException.
            collectionView.setAudioBookCollectionModel(audioBookContent as AudioBookCollectionModel)
            collectionView.setCollectionCallBack(collectionCallBack)
        }
    }
}
