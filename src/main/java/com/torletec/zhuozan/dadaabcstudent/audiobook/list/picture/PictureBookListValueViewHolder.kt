/*
 * Fills one row of the user's picture-book list from an AudioBookMyListModel. It loads the cover
 * when present and shows the finish percentage as both a progress arc and a text label. It has no
 * selection checkbox but otherwise binds the same way as the liked-books row.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.list.picture

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.torletec.zhuozan.dadaabcstudent.audiobook.R
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.RoundCakeProgressView
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.common.utils.numberFormatFont
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookMyListModel
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.DrawableLoader
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions
import com.torletec.zhuozan.recyclerview.holder.ItemHolder

class PictureBookListValueViewHolder(itemView: View) :
    ItemHolder<AudioBookMyListModel>(itemView) {

    /**
     * Shared by every bind of this holder, so the cover view shows the placeholder while loading
     * and when loading fails.
     */
    private val imageConfig =
        ImageOptions.Builder()
            .setError(DrawableLoader.loadDadaPlaceHolder(context))
            .setPlaceholder(DrawableLoader.loadDadaPlaceHolder(context))
            .build()

    override fun bind(data: AudioBookMyListModel) {
        // A null cover means no image load is started.
        data.courseCover?.let {
            ImageLoader.load(
                it.realH5Url(),
                itemView.findViewById<AppCompatImageView>(R.id.itemAudioListCoverImg),
                imageConfig
            )
        }
        // A null finishPercent becomes 0 here and in the label.
        itemView.findViewById<RoundCakeProgressView>(R.id.itemAudioListProgressArc).setProgress(
            data.finishPercent ?: 0
        )
        // For finishPercent 8 the label is "8%", with only characters 0 to 1 in the number font.
        val holidayText = (data.finishPercent ?: 0).toString()
        // only the number part gets the number font, not the "%" sign
        itemView.findViewById<AppCompatTextView>(
            R.id.itemAudioListProgressText
        ).text =
            "$holidayText%".numberFormatFont(0, holidayText.length)
    }


}
