/*
 * Binds the total row by formatting the total-count string resource with the model's totalCount.
 * The result is shown in the total text view through setLightBlackText.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.list.likes

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.torletec.zhuozan.dadaabcstudent.audiobook.R
import com.torletec.zhuozan.dadaabcstudent.common.utils.setLightBlackText
import com.torletec.zhuozan.framwork.util.getString
import com.torletec.zhuozan.recyclerview.holder.ItemHolder

/**
 * > 点赞总数
 *
 */

class MyPictureLikesListTotalViewHolder(itemView: View) : ItemHolder<MyPictureLikesListSelectModel>(itemView) {

    override fun bind(t: MyPictureLikesListSelectModel) {
        // The model's totalCount goes into the resource's format placeholder as it is, with no
        // null fallback.
        val totalFormatString = String.format(itemView.getString(R.string.audio_book_my_picture_likes_list_total_number), t.totalCount)
        itemView.findViewById<AppCompatTextView>(R.id.itemPictureLikeListTotalCountText).setLightBlackText(totalFormatString)
    }

}
