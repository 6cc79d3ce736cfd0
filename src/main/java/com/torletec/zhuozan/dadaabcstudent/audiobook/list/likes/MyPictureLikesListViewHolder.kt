/*
 * Fills one row of a selectable list of liked picture books from a MyPictureLikesListSelectModel.
 * bind copies the selection flag to a checkbox and loads the cover when the model has one. It
 * shows the finish percentage twice, as a progress arc and as a text label.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.list.likes

import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.torletec.zhuozan.dadaabcstudent.audiobook.R
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.RoundCakeProgressView
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.common.utils.numberFormatFont
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.DrawableLoader
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions
import com.torletec.zhuozan.recyclerview.holder.ItemHolder

class MyPictureLikesListViewHolder(itemView: View) :
    ItemHolder<MyPictureLikesListSelectModel>(itemView) {

    /**
     * Built once per holder and reused by every bind, so each cover load shows the same
     * placeholder drawable while loading and when loading fails.
     */
    private val imageConfig =
        ImageOptions.Builder()
            .setError(DrawableLoader.loadDadaPlaceHolder(context))
            .setPlaceholder(DrawableLoader.loadDadaPlaceHolder(context))
            .build()

    override fun bind(data: MyPictureLikesListSelectModel) {
        itemView.findViewById<AppCompatCheckBox>(R.id.itemPictureLikeListSelectCheckBox).isChecked =
            data.isChecked
        // A null cover skips the load call entirely.
        data.courseCover?.let {
            ImageLoader.load(
                it.realH5Url(),
                itemView.findViewById<AppCompatImageView>(R.id.itemPictureLikeListCoverImg),
                imageConfig
            )
        }

        // A missing finishPercent is drawn as 0, the same value the label below uses.
        itemView.findViewById<RoundCakeProgressView>(R.id.itemPictureLikeListProgressArc).setProgress(
            data.finishPercent ?: 0
        )
        // For finishPercent 75 the label reads "75%", and characters 0 to 2 get the number font.
        val holidayText = (data.finishPercent ?: 0).toString()
        // only the number part gets the number font, not the "%" sign
        itemView.findViewById<AppCompatTextView>(
            R.id.itemPictureLikeListProgressText
        ).text =
            "$holidayText%".numberFormatFont(0, holidayText.length)
    }
}
