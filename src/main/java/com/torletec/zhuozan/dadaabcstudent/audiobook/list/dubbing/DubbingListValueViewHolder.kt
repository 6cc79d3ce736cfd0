/*
 * Binds one dubbing entry of a list row: the cover image, the completion percentage and the like
 * count. The isThisUser flag passed at construction picks between two layouts. When it is true,
 * the progress text and ring are shown. When it is false, they are hidden and the like icon and
 * text colour follow the item's isLiked state. Each bind call rereads every view through
 * findViewById, so one holder can be reused across items.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.list.dubbing

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.torletec.zhuozan.dadaabcstudent.audiobook.R
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.RoundCakeProgressView
import com.torletec.zhuozan.dadaabcstudent.common.format.processLikesCount
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.common.utils.numberFormatFont
import com.torletec.zhuozan.dadaabcstudent.model.DubbingMyListModel
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.DrawableLoader
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions
import com.torletec.zhuozan.framwork.util.showIfVisible
import com.torletec.zhuozan.recyclerview.holder.ItemHolder

/**
 * isThisUser is fixed for the holder's lifetime, so one adapter shows either the progress layout
 * or the like-state layout for every row.
 */
class DubbingListValueViewHolder(private val isThisUser : Boolean,itemView: View) : ItemHolder<DubbingMyListModel>(itemView) {

    /**
     * Built once per holder and reused on every bind; the error and placeholder images are the
     * same drawable.
     */
    private val imageConfig = ImageOptions.Builder()
            .setError(DrawableLoader.loadDadaPlaceHolder(context))
            .setPlaceholder(DrawableLoader.loadDadaPlaceHolder(context))
            .build()

    override fun bind(data: DubbingMyListModel) {
        //封面
        data.courseCover?.apply {
            // When courseCover is null, no load is issued and the image view is left as it was.
            val coverUrl = this.realH5Url()
            ImageLoader.load(coverUrl, itemView.findViewById<AppCompatImageView>(R.id.itemAudioListCoverImg), imageConfig)
        }
        //完成度
        itemView.findViewById<AppCompatTextView>(R.id.itemAudioListProgressText).showIfVisible(isThisUser)
        itemView.findViewById<RoundCakeProgressView>(R.id.itemAudioListProgressArc).showIfVisible(isThisUser)
        // A null finishPercent is drawn as 0 on the ring.
        itemView.findViewById<RoundCakeProgressView>(R.id.itemAudioListProgressArc).setProgress(data.finishPercent?: 0)
        (data.finishPercent ?: 0).toString().apply {
            // Inside apply, length is that of the digits string, so only the digits get the number
            // font. For example, 75 becomes "75%" with the font applied over positions 0 to 2, and
            // the "%" keeps the default font.
            itemView.findViewById<AppCompatTextView>(R.id.itemAudioListProgressText).text = "$this%".numberFormatFont(start = 0, end = length)
        }
       //点赞数
        itemView.findViewById<AppCompatTextView>(R.id.itemAudioListDubbingLikeText).text = if((data.likes?: 0) == 0 ) "0" else data.likes?.let { processLikesCount(it) }
       //是否是标注UI还是个人中心UI
        if(!isThisUser){
            // These views are only set in the non-owner layout; in the owner layout the icon and
            // colour keep whatever the row already had.
            if(data.isLiked){
                itemView.findViewById<AppCompatImageView>(R.id.itemDubbingLikePlaceHolderImg).setImageResource(R.mipmap.audio_book_ic_fabulous_select)
                itemView.findViewById<AppCompatTextView>(R.id.itemAudioListDubbingLikeText).setTextColor(ContextCompat.getColor(context, R.color.common_colorPrimary))
            }else{
                itemView.findViewById<AppCompatImageView>(R.id.itemDubbingLikePlaceHolderImg).setImageResource(R.mipmap.audio_book_ic_fabulous_normal)
                itemView.findViewById<AppCompatTextView>(R.id.itemAudioListDubbingLikeText).setTextColor(ContextCompat.getColor(context, R.color.common_dada_gray_7))
            }
        }
    }

}
