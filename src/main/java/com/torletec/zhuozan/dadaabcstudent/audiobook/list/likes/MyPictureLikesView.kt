/*
 * Fills a flexbox with at most six liked-book cells, reusing the adapter's cover-cell layout. Each
 * call to setMyLikePictureLists first clears the old children. It then gives every cell its cover
 * image through the shared imageConfig, a progress arc and a percent label. Each filled cell is
 * added and then passed to callback with its index and item, so callback has to be set before the
 * call to receive them.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.list.likes

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.torletec.zhuozan.dadaabcstudent.audiobook.R
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.RoundCakeProgressView
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.common.utils.numberFormatFont
import com.torletec.zhuozan.dadaabcstudent.model.MyPictureLikesListItemModel
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.DrawableLoader
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions
import com.google.android.flexbox.FlexboxLayout

/**
 * 我的点赞列表view
 *
 */
class MyPictureLikesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FlexboxLayout(context, attrs, defStyleAttr) {

    /**
     * Built once per view, using the same placeholder drawable for both loading and error.
     */
    private val imageConfig = ImageOptions.Builder()
        .setError(DrawableLoader.loadDadaPlaceHolder(context))
        .setPlaceholder(DrawableLoader.loadDadaPlaceHolder(context))
        .build()

    var callback: ((Int, MyPictureLikesListItemModel) -> Unit)? = null

    fun <T : MyPictureLikesListItemModel> setMyLikePictureLists(data: List<T>) {
        // Without this, repeated calls would stack cells from earlier lists.
        removeAllViews()
        // Ten items give cells for indices 0 to 5, and three items give all three cells.
        data.take(6).forEachIndexed { index, item ->
            val itemView =
                LayoutInflater.from(context).inflate(R.layout.audio_book_item_audio_book_list_picture_likes, this, false)
            //图片
            item.courseCover?.let { courseCover ->
                ImageLoader.load(
                    courseCover.realH5Url(),
                    itemView.findViewById<AppCompatImageView>(R.id.itemPictureLikeListCoverImg),
                    imageConfig
                )
            }
            //进度
            itemView.findViewById<RoundCakeProgressView>(R.id.itemPictureLikeListProgressArc).setProgress(item.finishPercent ?: 0)
            // A null finishPercent counts as 0, the same value the arc receives.
            val itemPictureLikeListProgressText = (item.finishPercent ?: 0).toString()
            val percentText = itemView.findViewById<AppCompatTextView>(R.id.itemPictureLikeListProgressText)
            // The font range covers only the digits, so for 45 it is 0 to 2 of "45%" and leaves
            // out the percent sign.
            percentText.text = "$itemPictureLikeListProgressText%".numberFormatFont(0, itemPictureLikeListProgressText.length)
            addView(itemView)
            // Runs after the cell is attached and gets the item, but not the cell's view.
            callback?.invoke(index, item)
        }
    }


}
