/*
 * Renders a dubbing leaderboard in a list: position 0 is a header showing up to three top entries,
 * and every other position is a single ranking row. onViewHolderCreate picks the holder from the
 * view type that getItemViewTypes returns, and onViewHolderBind passes the
 * DubbingRankingDataCommon at the same index to that holder's bind. The header reads
 * dubbingRankingHeaderData and rows read dubbingRankingData, so the first list element is expected
 * to carry the header list. Both holders treat a studentId above zero as a real student, with name
 * and count views shown and taps opening DubbingListActivity. Other ids get placeholder views
 * instead.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.function.widget

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.torletec.zhuozan.dadaabcstudent.audiobook.R
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.dubbing.DubbingListActivity
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.common.utils.SpannableStringTransaction
import com.torletec.zhuozan.dadaabcstudent.common.widget.recyclerview.adapter.DaDaAdapter
import com.torletec.zhuozan.dadaabcstudent.model.DubbingRankingDataCommon
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.DrawableLoader
import com.torletec.zhuozan.framwork.util.inflate
import com.torletec.zhuozan.framwork.util.setVisible
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions
import com.torletec.zhuozan.recyclerview.holder.ItemHolder

/**
 * @Description: 配音排行榜适配器
 */
class DubbingRankingAdapter : DaDaAdapter<DubbingRankingDataCommon>() {
    companion object {
        /**
         * View type for index 0. It equals -1, and getItemViewTypes returns it only for the first
         * position.
         */
        const val TYPE_HEADER = -0x1
    }

    /**
     * Chooses layout and holder by view type: TYPE_HEADER gets the header layout with
     * HeaderHolder, and any other value gets the row layout with DubbingRankingHolder.
     */
    override fun onViewHolderCreate(parent: ViewGroup, viewType: Int): ItemHolder<DubbingRankingDataCommon> {
        val view: View
        return when (viewType) {
            TYPE_HEADER -> {
                view = parent.inflate(R.layout.audio_book_item_dubbing_ranking_header)
                HeaderHolder(view)
            }
            else -> {
                view = parent.inflate(R.layout.audio_book_item_dubbing_ranking)
                DubbingRankingHolder(view)
            }
        }
    }

    override fun onViewHolderBind(holder: ItemHolder<DubbingRankingDataCommon>, position: Int) {
        // Every position, header included, binds the element at the same index of dataList, so
        // header data sits in dataList[0] and row data starts at index 1.
        holder.bind(dataList[position])
    }

    /**
     * Position 0 is always the header. Other positions use the base adapter's type, which must
     * differ from -1 for rows to get DubbingRankingHolder.
     */
    override fun getItemViewTypes(position: Int): Int {
        return if (position == 0) {
            TYPE_HEADER
        } else super.getItemViewTypes(position)
    }

    class DubbingRankingHolder(itemView: View) : ItemHolder<DubbingRankingDataCommon>(itemView) {
        /**
         * Avatar options for rows: the profile avatar resource serves as both placeholder and
         * error image, with rounded corners.
         */
        private val imageCircleConfig = ImageOptions.Builder()
                .setErrorResId(R.mipmap.audio_book_ic_profile_avatar)
                .setPlaceholderResId(R.mipmap.audio_book_ic_profile_avatar)
                .setRoundedCorners(true)
                .build()
        private val headerImageView = itemView.findViewById<AppCompatImageView>(R.id.headerView)
        private val nameView = itemView.findViewById<AppCompatTextView>(R.id.nameView)
        private val orderView = itemView.findViewById<AppCompatTextView>(R.id.rankingOrderView)
        private val dubNumView = itemView.findViewById<AppCompatTextView>(R.id.dubNumView)
        private val rankingLayout = itemView.findViewById<ConstraintLayout>(R.id.rankingLayout)
        private val arrowView = itemView.findViewById<AppCompatImageView>(R.id.arrowView)
        /**
         * fakeNumView and fakeNameView stand in for the count and name when the row has no real
         * student.
         */
        private val fakeNumView = itemView.findViewById<View>(R.id.fakeNumView)
        private val fakeNameView = itemView.findViewById<AppCompatTextView>(R.id.fakeNameView)


        /**
         * Does nothing when dubbingRankingData is null, so a recycled view keeps whatever it
         * showed before.
         */
        override fun bind(dubbingRankingData: DubbingRankingDataCommon) {
            dubbingRankingData.dubbingRankingData?.let {
                ImageLoader.load(it.studentLogo.realH5Url(), headerImageView, imageCircleConfig)
                nameView.text = it.studentName
                orderView.text = it.rank.toString()
                // Builds the count text from the format string with dubNumber, then applies the
                // typeface span to the number's digits. For dubNumber 12 the span targets "12"
                // inside the formatted string.
                SpannableStringTransaction(dubNumView)
                        .appendText(String.format(context.getString(R.string.audio_book_ranking_dub_num), it.dubNumber))
                        .setFirstTextSpans(it.dubNumber.toString(), SpannableStringTransaction.createTypeFaceSpan())
                        .commit()
                // The listener is set whatever the studentId is, because jumpToDubbingActivity
                // itself ignores ids of zero or below.
                rankingLayout.setOnClickListener { _ -> jumpToDubbingActivity(it.studentId) }
                // A studentId above zero marks a real entry, so avatar, name, arrow and count are
                // shown and the fake views hidden. A zero or negative id does the reverse.
                val showData = it.studentId > 0
                headerImageView.setVisible(showData)
                nameView.setVisible(showData)
                arrowView.setVisible(showData)
                dubNumView.setVisible(showData)
                fakeNumView.setVisible(!showData)
                fakeNameView.setVisible(!showData)
            }

        }

        private fun jumpToDubbingActivity(studentId: Int) {
            if (studentId > 0) {
                DubbingListActivity.navigationThis(context, studentId)
            }
        }
    }

    class HeaderHolder(itemView: View) : ItemHolder<DubbingRankingDataCommon>(itemView) {
        private val fakeImageCircleConfig = ImageOptions.Builder()
                .setErrorResId(R.mipmap.audio_book_ic_profile_avatar)
                .setPlaceholderResId(R.mipmap.audio_book_ic_profile_avatar)
                .setRoundedCorners(true)
                .build()

        private val imageCircleConfig = ImageOptions.Builder()
                .setError(DrawableLoader.loadDadaPlaceHolder(context, backgroundColor = 0x11122233))
                .setPlaceholder(DrawableLoader.loadDadaPlaceHolder(context, backgroundColor = 0x11122233))
                .setRoundedCorners(true)
                .build()
        /**
         * Indexes 0, 1 and 2 of these lists map to the first, second and third places, matching
         * the loop in bind.
         */
        private var headerViewList = arrayListOf(itemView.findViewById<AppCompatImageView>(R.id.rankingFirstHeader), itemView.findViewById<AppCompatImageView>(R.id.rankingSecondHeader)
                , itemView.findViewById<AppCompatImageView>(R.id.rankingThirdHeader))
        private var nameViewList = arrayListOf(itemView.findViewById<AppCompatTextView>(R.id.rankingFirstName), itemView.findViewById<AppCompatTextView>(R.id.rankingSecondName)
                , itemView.findViewById<AppCompatTextView>(R.id.rankingThirdName))
        private var numViewList = arrayListOf(itemView.findViewById<AppCompatTextView>(R.id.rankingFirstNum), itemView.findViewById<AppCompatTextView>(R.id.rankingSecondNum)
                , itemView.findViewById<AppCompatTextView>(R.id.rankingThirdNum))
        private var fakeViewList = arrayListOf(itemView.findViewById<AppCompatTextView>(R.id.fakeFirstName), itemView.findViewById<AppCompatTextView>(R.id.fakeSecondName)
                , itemView.findViewById<AppCompatTextView>(R.id.fakeThirdName))

        override fun bind(dubbingRankingData: DubbingRankingDataCommon) {
            dubbingRankingData.dubbingRankingHeaderData?.let {
                // Walks three fixed slots. If the header list has fewer than three entries, the
                // remaining slots are not touched and keep their previous content, and any entries
                // beyond the third are ignored.
                for (index in 0..2) {
                    if (index < it.size) {
                        val data = it[index]
                        // Same rule as rows: a positive id shows name and count, and otherwise the
                        // fake name view is shown.
                        val showData = data.studentId > 0
                        nameViewList[index].setVisible(showData)
                        numViewList[index].setVisible(showData)
                        fakeViewList[index].setVisible(!showData)
                        SpannableStringTransaction(numViewList[index])
                                .appendText(String.format(context.getString(R.string.audio_book_ranking_dub_num), data.dubNumber))
                                .setFirstTextSpans(data.dubNumber.toString(), SpannableStringTransaction.createTypeFaceSpan())
                                .commit()
                        // Chooses options by showData: positive ids load with the avatar-resource
                        // options, and others with the generated placeholder options.
                        ImageLoader.load(data.studentLogo.realH5Url(), headerViewList[index], if (showData) fakeImageCircleConfig else imageCircleConfig)
                        nameViewList[index].text = data.studentName
                        // Both the avatar and the name open the student's dubbing list.
                        // Non-positive ids are filtered out in jumpToDubbingActivity.
                        headerViewList[index].setOnClickListener { jumpToDubbingActivity(data.studentId) }
                        nameViewList[index].setOnClickListener { jumpToDubbingActivity(data.studentId) }
                    }
                }
            }

        }

        private fun jumpToDubbingActivity(studentId: Int) {
            if (studentId > 0) {
                DubbingListActivity.navigationThis(context, studentId)
            }
        }

    }
}
