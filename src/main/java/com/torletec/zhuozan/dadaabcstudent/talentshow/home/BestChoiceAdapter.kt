/*
 * Keeps every row in one items list, with placeholder RowItems for the header, refresh button,
 * group heading and footer around the Moment rows. hotMomentsCount tells how many hot moments
 * follow the header. fill builds the list on creation and on a refreshing update. Paging,
 * hot-moment swaps, removals and the footer then edit the list in place with matching notify
 * calls. Clicks go to callbacks the screen sets, and a like reaches the screen only for a moment
 * not yet liked.
 */
package com.torletec.zhuozan.dadaabcstudent.talentshow.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.torletec.zhuozan.dadaabcstudent.common.format.processLikesCount
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.model.BestChoice
import com.torletec.zhuozan.dadaabcstudent.model.BestChoiceItem
import com.torletec.zhuozan.dadaabcstudent.model.Moment
import com.torletec.zhuozan.dadaabcstudent.talentshow.R
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions
import com.torletec.zhuozan.widget.DensityUtils
import com.torletec.zhuozan.widget.toast.toast

/**
 * Talent-show home list: the official hot moments under a header with "more" and a refresh
 * button, then the students' moments in pages, then an end footer once the last page is in.
 * Moments take one of the two grid columns, every other row the whole width.
 */
class BestChoiceAdapter(private val context: Context, bestChoice: BestChoice) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * With hot moments, the header is at 0, hot moments at 1 to n, the refresh row at n+1, the
     * group row at n+2, students after it and the footer last. Example: 4 hot moments put the
     * group row at 6 and the first student at 7.
     */
    private val items = ArrayList<BestChoiceItem>()
    /**
     * setHotMoments and removeMoment rely on the hot moments sitting at positions 1 to this count.
     */
    private var hotMomentsCount = 0

    private var onMomentClick: ((Int, Moment) -> Unit)? = null
    private var onLikeClick: ((Int, Moment) -> Unit)? = null
    private var onMoreHotMomentsClick: (() -> Unit)? = null
    private var onRefreshButtonBound: ((View) -> Unit)? = null

    /**
     * Covers are blurred by 8dp, and one image serves as both the placeholder and the error
     * picture.
     */
    private val coverOptions = ImageOptions.Builder()
            .setBlurRadius(DensityUtils.dpToPx(context, 8))
            .setPlaceholderResId(R.mipmap.bg_moment_cover_error)
            .setErrorResId(R.mipmap.bg_moment_cover_error)
            .build()

    init {
        fill(bestChoice)
    }

    private fun fill(bestChoice: BestChoice) {
        items.clear()
        val hotMoments = bestChoice.hot?.officialChooseMomentList.orEmpty()
        hotMomentsCount = hotMoments.size
        if (hotMoments.isNotEmpty()) {
            items.add(RowItem(BestChoiceItem.TYPE_HEADER))
            // Marked TYPE_NORMAL so getItemViewType sends them to the moment holder, whatever type
            // they arrived with.
            hotMoments.forEach { it.type = BestChoiceItem.TYPE_NORMAL }
            items.addAll(hotMoments)
            items.add(RowItem(BestChoiceItem.TYPE_CENTER))
        }
        // Added even with no hot moments and no students, so the list always has at least this
        // row.
        items.add(RowItem(BestChoiceItem.TYPE_GROUP))
        bestChoice.studentChoose?.momentList?.let { moments ->
            moments.forEach { it.type = BestChoiceItem.TYPE_NORMAL }
            items.addAll(moments)
        }
    }

    fun getItem(position: Int): BestChoiceItem? = items.getOrNull(position)

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].type

    fun setOnMomentClick(callback: (Int, Moment) -> Unit) {
        onMomentClick = callback
    }

    fun setOnLikeClick(callback: (Int, Moment) -> Unit) {
        onLikeClick = callback
    }

    fun setOnMoreHotMomentsClick(callback: () -> Unit) {
        onMoreHotMomentsClick = callback
    }

    fun setOnRefreshButtonBound(callback: (View) -> Unit) {
        onRefreshButtonBound = callback
    }

    /**
     * refresh true replaces everything; false appends the students' moments of the next page.
     */
    fun updateBestChoice(bestChoice: BestChoice, refresh: Boolean) {
        if (refresh) {
            fill(bestChoice)
            notifyDataSetChanged()
        } else {
            // A page without a moment list changes nothing.
            val moments = bestChoice.studentChoose?.momentList ?: return
            moments.forEach { it.type = BestChoiceItem.TYPE_NORMAL }
            // New moments go ahead of an end footer so the footer stays last. Example: with 10
            // items and the footer at 9, 3 new moments fill 9 to 11 and move the footer to 12.
            val start = if (hasEndFooter()) items.size - 1 else items.size
            items.addAll(start, moments)
            notifyItemRangeInserted(start, moments.size)
        }
    }

    /**
     * Swaps the hot moments between the header and the refresh button; an empty answer keeps the
     * ones shown.
     */
    fun setHotMoments(hotMoments: List<Moment>) {
        // With no hot moments shown, there is no header and refresh row to put new ones between,
        // so nothing changes.
        if (hotMoments.isEmpty() || hotMomentsCount == 0) {
            return
        }
        for (i in 0 until hotMomentsCount) {
            // Hot moments start right after the header, so removing index 1 count times deletes
            // exactly them. Example: a count of 4 removes the rows at 1, 2, 3 and 4 in turn, each
            // time at index 1.
            items.removeAt(1)
        }
        hotMoments.forEach { it.type = BestChoiceItem.TYPE_NORMAL }
        items.addAll(1, hotMoments)
        hotMomentsCount = hotMoments.size
        // The new count may differ from the old one, so the whole list is redrawn.
        notifyDataSetChanged()
    }

    fun removeMoment(position: Int) {
        // Header, refresh, group and footer rows are never removed here.
        if (position < 0 || position >= items.size || items[position] !is Moment) {
            return
        }
        items.removeAt(position)
        // Positions 1 to hotMomentsCount are the hot block. Example: with 4 hot moments, removing
        // position 3 leaves a count of 3, while removing a student at 8 keeps it at 4.
        if (position <= hotMomentsCount) {
            hotMomentsCount--
        }
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, items.size - position)
    }

    fun hasEndFooter() = items.lastOrNull()?.type == BestChoiceItem.TYPE_FOOTER

    fun addEndFooter() {
        items.add(RowItem(BestChoiceItem.TYPE_FOOTER))
        notifyItemInserted(items.size - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            BestChoiceItem.TYPE_NORMAL -> MomentViewHolder(inflater.inflate(R.layout.talentshow_item_best_choice_moment, parent, false))
            BestChoiceItem.TYPE_HEADER -> RowViewHolder(inflater.inflate(R.layout.talentshow_item_best_choice_header, parent, false))
            BestChoiceItem.TYPE_CENTER -> RowViewHolder(inflater.inflate(R.layout.talentshow_item_best_choice_refresh, parent, false))
            BestChoiceItem.TYPE_GROUP -> RowViewHolder(inflater.inflate(R.layout.talentshow_item_best_choice_group, parent, false))
            else -> RowViewHolder(inflater.inflate(R.layout.talentshow_layout_no_more, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val item = items[position]
        // Any non-empty payload on a moment row refreshes only the like count and like state,
        // leaving the cover and names as they were bound.
        if (payloads.isNotEmpty() && holder is MomentViewHolder && item is Moment) {
            holder.likeCountTextView.text = processLikesCount(item.likes)
            holder.likeCountTextView.isSelected = item.isLiked
            holder.giveLikesAnimationView.progress = if (item.isLiked) 1f else 0f
        } else {
            // Without a payload this falls through to the full bind below.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Group and footer rows need no binding.
        when (val item = items[position]) {
            is Moment -> bindMoment(holder as MomentViewHolder, item)
            else -> when (item.type) {
                BestChoiceItem.TYPE_HEADER -> holder.itemView.findViewById<View>(R.id.moreHotMomentsView)!!
                        .setOnClickListener { onMoreHotMomentsClick?.invoke() }
                // The button is handed to the screen on every bind, so the screen attaches its own
                // click handling.
                BestChoiceItem.TYPE_CENTER -> onRefreshButtonBound?.invoke(holder.itemView.findViewById(R.id.refreshButton)!!)
            }
        }
    }

    private fun bindMoment(holder: MomentViewHolder, moment: Moment) {
        ImageLoader.load(moment.coverUrl.realH5Url(), holder.momentCoverImageView, coverOptions)
        holder.bestChoiceChildNameTextView.text = moment.studentName
        holder.bestChoiceSubjectNameTextView.text = moment.subjectName
        // Speed 0 keeps the Lottie view on the frame chosen by progress: 1 liked, 0 not liked.
        holder.giveLikesAnimationView.speed = 0f
        holder.giveLikesAnimationView.progress = if (moment.isLiked) 1f else 0f
        holder.likeCountTextView.isSelected = moment.isLiked
        holder.likeCountTextView.text = processLikesCount(moment.likes)
        holder.momentCoverImageView.setOnClickListener {
            // The position is read at tap time, so it follows later inserts and removals.
            onMomentClick?.invoke(holder.adapterPosition, moment)
        }
        holder.giveLikesLayout.setOnClickListener {
            // An already liked moment only shows a toast; there is no animation and no callback.
            if (moment.isLiked) {
                context.toast(context.getString(R.string.talentshow_already_give_like))
                return@setOnClickListener
            }
            // Speed goes back to 1 so the like animation plays; the moment's isLiked and count are
            // not changed here, only on a later bind.
            holder.giveLikesAnimationView.speed = 1f
            holder.giveLikesAnimationView.playAnimation()
            onLikeClick?.invoke(holder.adapterPosition, moment)
        }
    }

    /**
     * Placeholder for the non-moment rows; it carries only its view type.
     */
    private class RowItem(override var type: Int) : BestChoiceItem

    private class RowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Looks up its views once, so every bind reuses them.
     */
    private class MomentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val momentCoverImageView: ImageView = itemView.findViewById(R.id.momentCoverImageView)!!
        val bestChoiceChildNameTextView: TextView = itemView.findViewById(R.id.bestChoiceChildNameTextView)!!
        val bestChoiceSubjectNameTextView: TextView = itemView.findViewById(R.id.bestChoiceSubjectNameTextView)!!
        val giveLikesAnimationView: LottieAnimationView = itemView.findViewById(R.id.giveLikeView)!!
        val likeCountTextView: TextView = itemView.findViewById(R.id.likeCountTextView)!!
        val giveLikesLayout: LinearLayout = itemView.findViewById(R.id.giveLikesLayout)!!
    }
}
