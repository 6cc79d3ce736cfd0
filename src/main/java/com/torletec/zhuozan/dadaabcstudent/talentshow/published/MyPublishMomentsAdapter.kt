/*
 * Shows a user's published moments in a RecyclerView as one summary header row followed by one row
 * per moment, all read from a single MyPublish that the adapter holds and may replace or extend.
 * Adapter positions are shifted by one against momentList indices, so each lookup subtracts one
 * and the header has no backing item. A full bind fills the cover, names and like state and
 * installs click handlers that report the current adapter position. A bind with a payload only
 * refreshes a row's like count and selected state. Callers remove rows through notifyDeleteChange
 * and add pages or replace everything through updateData.
 */
package com.torletec.zhuozan.dadaabcstudent.talentshow.published

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.torletec.zhuozan.dadaabcstudent.common.format.processHistoryLikesCount
import com.torletec.zhuozan.dadaabcstudent.common.format.processLikesCount
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.common.format.setNumberSpannableText
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.dadaabcstudent.model.Moment
import com.torletec.zhuozan.dadaabcstudent.model.MyPublish
import com.torletec.zhuozan.dadaabcstudent.talentshow.R
import com.torletec.zhuozan.framwork.helper.CommonHelper
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions
import com.torletec.zhuozan.widget.DensityUtils
import com.torletec.zhuozan.widget.toast.toast

class MyPublishMomentsAdapter(private val context: Context?, private var myPublish: MyPublish) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_NORMAL = 1
    }

    /**
     * Built only when a context is supplied, with 8 dp converted to pixels passed to
     * setBlurRadius; with a null context it stays null and covers load without options.
     */
    private val configRadius8: ImageOptions? = context?.let {
        ImageOptions.Builder().setBlurRadius(DensityUtils.dpToPx(it, 8.0))
                .setPlaceholderResId(R.mipmap.bg_moment_cover_error)
                .setErrorResId(R.mipmap.bg_moment_cover_error)
                .build()
    }

    /**
     * Receives the adapter position, not the momentList index, so getItemData(position) maps it
     * back to the moment.
     */
    var onItemClickListener: ((position: Int, itemData: Moment) -> Unit)? = null

    /**
     * Fired only for a moment not yet liked, right after the like animation starts.
     */
    var onLikeViewClickListener: ((position: Int, itemData: Moment) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_HEADER) {
            HeadViewHolder(LayoutInflater.from(context).inflate(R.layout.talentshow_item_my_publish_head_view, parent, false))
        } else {
            NormalViewHolder(LayoutInflater.from(context).inflate(R.layout.talentshow_item_best_choice_moment, parent, false))
        }
    }

    /**
     * One extra row for the header: 3 moments give 4 rows, an empty list gives 1 (header only),
     * and a null list gives 0, so not even the header shows.
     */
    override fun getItemCount() = myPublish.momentList?.run { size + 1 } ?: 0

    /**
     * Header rows and empty payloads fall through to super, which runs the full two-argument bind
     * below.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (getItemViewType(position) == TYPE_HEADER) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            } else {
                myPublish.momentList?.run {
                    // Valid moment positions are 1..size; anything else leaves the row untouched.
                    if (position < 1 || position > size) {
                        return
                    }
                    val item = get(position - 1) ?: return
                    val normalHolder = holder as NormalViewHolder
                    normalHolder.likeCountTextView.setNumberSpannableText(processLikesCount(item.likes))
                    // Selected is set true whatever item.isLiked holds, and the Lottie progress is
                    // not touched here.
                    normalHolder.likeCountTextView.isSelected = true
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_HEADER -> {
                val headHolder = holder as HeadViewHolder
                // Joins the label, the formatted history count and a trailing space into one
                // string.
                headHolder.historyLikesTextView.setNumberSpannableText(String.format("%1s%2s%3s", context?.getString(R.string.talentshow_all_likes), processHistoryLikesCount(myPublish.historyLikes), " "))
                if (myPublish.newLikes > 0) {
                    headHolder.newLikesTextView.visibility = View.VISIBLE
                    headHolder.newLikesTextView.setNumberSpannableText("+${String.format("%1d", myPublish.newLikes)}")
                } else {
                    // INVISIBLE rather than GONE keeps the badge's space in the layout when there
                    // are no new likes.
                    headHolder.newLikesTextView.visibility = View.INVISIBLE
                }
            }
            TYPE_NORMAL -> {
                myPublish.momentList?.run {
                    // A null item skips all binding, so a recycled holder keeps the views of the
                    // moment it showed before.
                    val item = get(position - 1)
                    item?.run {
                        val normalHolder = holder as NormalViewHolder
                        coverUrl?.let {
                            // Images load with the context from CommonHelper rather than the
                            // adapter's nullable context.
                            val appContext = CommonHelper.context
                            if (configRadius8 == null) {
                                ImageLoader.load(appContext, it.realH5Url(), normalHolder.momentCoverImageView)
                            } else {
                                ImageLoader.load(appContext, it.realH5Url(), normalHolder.momentCoverImageView, configRadius8)
                            }
                        }
                        normalHolder.bestChoiceChildNameTextView.text = studentName
                        normalHolder.bestChoiceSubjectNameTextView.text = subjectName

                        // Speed 0 freezes the animation at the progress set next, 1 for liked and
                        // 0 for not liked; only the like click sets speed back to 1.
                        normalHolder.giveLikesAnimationView.speed = 0f
                        if (isLiked) {
                            normalHolder.giveLikesAnimationView.progress = 1f
                            normalHolder.likeCountTextView.isSelected = true
                        } else {
                            normalHolder.giveLikesAnimationView.progress = 0f
                            normalHolder.likeCountTextView.isSelected = false
                        }

                        normalHolder.likeCountTextView.setNumberSpannableText(processLikesCount(likes))

                        //点击封面
                        normalHolder.momentCoverImageView.setOnClickListener {
                            // The position is read at click time, so it stays current if rows are
                            // removed or inserted without a rebind.
                            val clickPosition = normalHolder.adapterPosition
                            if (clickPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                            onItemClickListener?.invoke(clickPosition, this)
                        }
                        normalHolder.giveLikesLayout.setOnClickListener {
                            // isLiked is read from the bound moment when the tap happens, so it
                            // reflects any change made to that object after binding.
                            if (isLiked) {
                                context?.run { ToastHelper.toast(this.getString(R.string.talentshow_already_give_like)) }
                            } else {
                                // NO_POSITION is returned while the row is being removed or its
                                // layout is pending, and the tap is then ignored.
                                val clickPosition = normalHolder.adapterPosition
                                if (clickPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                                normalHolder.giveLikesAnimationView.speed = 1f
                                normalHolder.giveLikesAnimationView.playAnimation()
                                onLikeViewClickListener?.invoke(clickPosition, this)
                            }
                        }
                    }
                }
            }
        }
    }

    // Position 0 is the header; moments start at position 1
    override fun getItemViewType(position: Int) = if (position == 0) TYPE_HEADER else TYPE_NORMAL

    /**
     * Takes an adapter position, so it must be at least 1; position 1 removes momentList[0].
     */
    fun notifyDeleteChange(position: Int) {
        myPublish.momentList?.removeAt(position - 1)
        notifyItemRemoved(position)
    }

    /**
     * Same one-row offset as the bind; returns null when the list is null.
     */
    fun getItemData(position: Int) = myPublish.momentList?.get(position - 1)

    /**
     * needRefresh swaps the whole MyPublish, header counts included, and redraws every row;
     * otherwise only data's moments are appended and its header values are ignored.
     */
    fun updateData(data: MyPublish, needRefresh: Boolean) {
        if (needRefresh) {
            myPublish = data
            notifyDataSetChanged()
        } else {
            // When the current list is null, addAll is skipped and no insert is notified.
            data.momentList?.run {
                if (myPublish.momentList?.addAll(this) != true) return
                // itemCount already includes the header and the new moments: with 3 existing and 2
                // appended, itemCount is 6, so rows 4 and 5 are reported inserted.
                notifyItemRangeInserted(itemCount - size, size)
            }
        }
    }

    /**
     * Views are looked up once per holder; the !! throws if the layout lacks any of these ids.
     */
    class NormalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val momentCoverImageView: ImageView = itemView.findViewById(R.id.momentCoverImageView)!!
        val bestChoiceChildNameTextView: TextView = itemView.findViewById(R.id.bestChoiceChildNameTextView)!!
        val bestChoiceSubjectNameTextView: TextView = itemView.findViewById(R.id.bestChoiceSubjectNameTextView)!!
        val giveLikesAnimationView: LottieAnimationView = itemView.findViewById(R.id.giveLikeView)!!
        val likeCountTextView: TextView = itemView.findViewById(R.id.likeCountTextView)!!
        val giveLikesLayout: LinearLayout = itemView.findViewById(R.id.giveLikesLayout)!!
    }

    /**
     * Holds the two header text views that show the history likes total and the new likes badge.
     */
    class HeadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val historyLikesTextView: AppCompatTextView = itemView.findViewById(R.id.historyLikesTextView)!!
        val newLikesTextView: AppCompatTextView = itemView.findViewById(R.id.newLikesTextView)!!
    }
}
