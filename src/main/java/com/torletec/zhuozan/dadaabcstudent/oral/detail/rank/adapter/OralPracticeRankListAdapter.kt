/*
 * Binds a list of OralRankPractice entries to ranking rows, one inflated row layout per entry. The
 * adapter picks the item by position and hands it to the holder's bind, which fills in the rank or
 * medal, nickname, practice count, avatar and average score. A row is highlighted only when a user
 * is logged in and the item is marked as their own. Because holders are recycled, every highlight
 * flag is written on every bind.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail.rank.adapter

import android.view.View
import android.view.ViewGroup
import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.DaDaContainerViewHolder
import com.torletec.zhuozan.dadaabcstudent.common.format.loadOptional
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.common.widget.recyclerview.adapter.DaDaAdapter
import com.torletec.zhuozan.dadaabcstudent.model.OralRankPractice
import com.torletec.zhuozan.dadaabcstudent.oral.R
import com.torletec.zhuozan.dadaabcstudent.oral.detail.rank.RankMedalShowUtils
import com.torletec.zhuozan.framwork.image.ImageOptions
import com.torletec.zhuozan.framwork.util.inflate
import com.torletec.zhuozan.framwork.util.visible
import com.torletec.zhuozan.recyclerview.holder.ItemHolder
import kotlinx.android.synthetic.main.oral_item_practice_rank.view.*

class OralPracticeRankListAdapter : DaDaAdapter<OralRankPractice>() {

    // The same row layout is used for every position, whatever viewType is.
    override fun onViewHolderCreate(parent: ViewGroup, viewType: Int): DaDaContainerViewHolder<OralRankPractice> {
        return ViewHolder(parent.inflate(R.layout.oral_item_practice_rank))
    }

    override fun onViewHolderBind(holder: ItemHolder<OralRankPractice>, position: Int) {
        // The item is looked up in dataList by adapter position, and all row content comes from
        // it.
        holder.bind(dataList[position])
    }

    class ViewHolder(itemView : View) : DaDaContainerViewHolder<OralRankPractice>(itemView) {

        /**
         * Built once per holder and reused across binds; the default avatar is used both while
         * loading and on failure.
         */
        private val config = ImageOptions.Builder().setPlaceholderResId(R.mipmap.ic_profile_avatar)
                .setErrorResId(R.mipmap.ic_profile_avatar).setRoundedCorners(true).build()

        override fun bind(item: OralRankPractice) {

            // When no one is logged in there is no highlight, even if item.isOneself is true.
            val isOneself = AccountManager.isLogin() && item.isOneself

            RankMedalShowUtils.showRankMedalView(item.ranking, itemView.rankTextView, itemView.medalImageView)

            itemView.nickNameTextView.text = item.nickName

            itemView.timesTextView.text = "${item.practiceNum}"

            // realH5Url runs only when avatarUrl is non-null; otherwise null goes to loadOptional.
            itemView.avatarImageView.loadOptional(item.avatarUrl?.realH5Url(), config)

            itemView.averageScoreTextView.text = "${item.averageScore}"

            // Highlight the row that belongs to the logged-in user
            val enable = isOneself
            // Each view's state is set in both cases, so a recycled row never keeps the previous
            // owner's highlight.
            itemView.maskView.visible(enable)
            itemView.rankTextView.isSelected = enable
            itemView.nickNameTextView.isSelected = enable
            itemView.timesTextView.isSelected = enable
            itemView.averageScoreTextView.isSelected = enable
        }
    }
}
