/*
 * Binds a list of textbook ranking entries to rows showing the rank or medal, the book name and a
 * record count. When the book is completed and a user is logged in, the name gets a centred "done"
 * tag image in front of it. Tapping a row opens the oral practice list in unit mode for that book
 * and then sends a click tracking event. Each bind replaces the text and the click listener, so a
 * recycled row shows and opens only its current item.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail.rank.adapter

import android.view.View
import android.view.ViewGroup
import com.torletec.zhuozan.dadaabcstudent.common.DaDaContainerViewHolder
import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.tracker.SensorsTracker
import com.torletec.zhuozan.dadaabcstudent.common.utils.SpannableStringTransaction
import com.torletec.zhuozan.dadaabcstudent.common.widget.recyclerview.adapter.DaDaAdapter
import com.torletec.zhuozan.dadaabcstudent.model.OralPracticeRankTextBook
import com.torletec.zhuozan.dadaabcstudent.oral.R
import com.torletec.zhuozan.dadaabcstudent.oral.detail.rank.RankMedalShowUtils
import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter
import com.torletec.zhuozan.dadaabcstudent.router.OralPracticeListType
import com.torletec.zhuozan.framwork.util.inflate
import com.torletec.zhuozan.recyclerview.holder.ItemHolder
import kotlinx.android.synthetic.main.oral_item_text_book_rank.view.*

class OralTextBookRankListAdapter : DaDaAdapter<OralPracticeRankTextBook>() {

    // Every position inflates the same row layout.
    override fun onViewHolderCreate(parent: ViewGroup, viewType: Int): DaDaContainerViewHolder<OralPracticeRankTextBook> {
        return ViewHolder(parent.inflate(R.layout.oral_item_text_book_rank))
    }

    override fun onViewHolderBind(holder: ItemHolder<OralPracticeRankTextBook>, position: Int) {
        // Picks the entry from dataList by position and lets the holder's bind do all view work.
        holder.bind(dataList[position])
    }

    class ViewHolder(itemView: View) : DaDaContainerViewHolder<OralPracticeRankTextBook>(itemView) {

        override fun bind(item: OralPracticeRankTextBook) {
            RankMedalShowUtils.showRankMedalView(item.ranking, itemView.rankTextView, itemView.medalImageView)

            // Both conditions must hold; a completed book seen while logged out gets the plain
            // name.
            if (item.isCompleted && AccountManager.isLogin()) {
                // Prefix the book name with a "done" tag image
                SpannableStringTransaction(itemView.textBookNameTextView)
                        .appendText(" ", SpannableStringTransaction.createCenterAlignImageSpan(context, R.mipmap.oral_ic_done_tag))
                        .appendText(" ")
                        .appendText(item.textbookName ?: "")
                        .commit()
            } else {
                // This branch overwrites any tag span left by an earlier bind on the recycled
                // view.
                itemView.textBookNameTextView.text = item.textbookName
            }

            itemView.timesTextView.text = "${item.recordNum}"

            // The listener is set again on every bind and captures this item, so taps route to the
            // book now shown.
            itemView.setOnClickListener {
                // Passes the unit list type, the ranking entrance name, the book id as a string
                // and the book name as title.
                DaDaRouter.build("/evaluate/oralPracticeList") {
                    withSerializable("evaluateoral_practice_list_type", OralPracticeListType.UNIT)
                    withString("key_router_entrance_name", "排行榜")
                    withString("evaluateoral_practice_list_unit_book_id", item.bookIdString)
                    withString("evaluateoral_practice_list_title", item.textbookName)
                    navigation(this@ViewHolder.context)
                }

                // Sent after the navigation call with no extra properties.
                SensorsTracker.instance.track2("click_app_speaking_book_rank_start", null)
            }
        }
    }
}
