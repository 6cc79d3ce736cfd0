/*
 * Shows a list of moments in a RecyclerView as cover cards, optionally followed by one footer view
 * in the last row. A full bind loads the rounded cover image and then fills in the text, the like
 * state and the click listeners. A bind with payloads redoes only the text and listeners, so the
 * cover image is not reloaded. The nullable footer field is shared state: when it is set, the
 * count grows by one and the last position gets view type 1. Callers change the data through
 * updateData and notifyDeleteChange, which pair each list change with the matching notify call.
 */
package com.torletec.zhuozan.dadaabcstudent.datelentshow.hotmoments

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torletec.zhuozan.utils.DensityUtils
import com.torletec.zhuozan.utils.LikeCountFormatter
import com.torletec.zhuozan.utils.UrlUtils
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.dadaabcstudent.model.Moment
import com.torletec.zhuozan.framwork.imageloader.ImageLoader
import com.torletec.zhuozan.framwork.imageloader.ImageLoaderConfig

class HotMomentsAdapter(private val context: Context, private var hotMoments: ArrayList<Moment>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var footerView: View? = null
    /**
     * Built once per adapter: an 8dp corner radius converted to pixels with the context's density,
     * and the same error image used as the placeholder and on failure.
     */
    private val configRadius8 = ImageLoaderConfig.Builder().radius(DensityUtils.dpToPx(context, 8)).placeholder(R.mipmap.bg_moment_cover_error).error(R.mipmap.bg_moment_cover_error).build()

    var onItemClickListener: ((position: Int, moment: Moment) -> Unit)? = null
    var onLikeViewClickListener: ((position: Int, moment: Moment) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder =
        if (viewType == 0) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_best_choice_moment, parent, false)
            HotMomentsViewHolder(view)
        } else {
            // Reached only for view type 1, which getItemViewType returns only while footerView is
            // set.
            FooterViewHolder(footerView)
        }
        return holder
    }

    /**
     * Example: 10 moments plus a footer give 11 rows, with the footer at position 10.
     */
    override fun getItemCount() = if (footerView != null) hotMoments.size + 1 else hotMoments.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        when (getItemViewType(position)) {
            // Footer rows carry no data. For moment rows, a non-empty payload refreshes only the
            // text and listeners through momentDataSetup. An empty payload falls through to the
            // full bind.
            1 -> super.onBindViewHolder(holder, position, payloads)
            else -> if (payloads.isEmpty()) super.onBindViewHolder(holder, position, payloads) else momentDataSetup(holder as HotMomentsViewHolder, hotMoments[position], position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 0) {
            val momentHolder = holder as HotMomentsViewHolder
            val moment = hotMoments[position]
            // Only full binds reload the cover, after UrlUtils.completeUrl and with the rounded
            // config.
            ImageLoader.load(UrlUtils.completeUrl(moment.coverUrl), momentHolder.momentCoverImageView, configRadius8)
            momentDataSetup(momentHolder, moment, position)
        }
    }

    private fun momentDataSetup(holder: HotMomentsViewHolder, moment: Moment, position: Int) {
        holder.apply {
            bestChoiceChildNameTextView.text = moment.studentName
            bestChoiceSubjectNameTextView.text = moment.subjectName
            likeImageView.isSelected = moment.isLiked
            likeCountTextView.text = LikeCountFormatter.format(moment.likes)
            // Listeners capture the moment of this bind and read the holder's current adapter
            // position at click time, so a later removal that shifts positions is accounted for.
            momentCoverImageView.setOnClickListener {
                val currentPosition = adapterPosition
                if (currentPosition != RecyclerView.NO_POSITION) onItemClickListener?.invoke(currentPosition, moment)
            }
            giveLikesLayout.setOnClickListener {
                val currentPosition = adapterPosition
                // The check reads the moment captured at bind, so a liked moment gets a toast and
                // the like listener is called only for moments not yet liked.
                if (moment.isLiked) ToastHelper.toast(context.getString(R.string.already_give_like)) else if (currentPosition != RecyclerView.NO_POSITION) onLikeViewClickListener?.invoke(currentPosition, moment)
            }
        }
    }

    // The footer, when present, is always the last item
    override fun getItemViewType(position: Int) = if (footerView != null && position == itemCount - 1) 1 else 0

    fun setFooterView(footer: View) {
        // Only the first footer is kept; later calls do nothing.
        if (this.footerView == null) {
            this.footerView = footer
            // itemCount already includes the new footer here, so itemCount - 1 is its position.
            notifyItemInserted(itemCount - 1)
        }
    }

    fun notifyDeleteChange(position: Int) {
        // The position must be a list index. The notify call keeps the shown rows and the holders'
        // adapter positions in step with the shorter list.
        hotMoments.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * Valid only for positions below the moment count; the footer position lies past the list.
     */
    fun getItemData(position: Int): Moment = hotMoments[position]

    fun updateData(data: ArrayList<Moment>, needRefresh: Boolean) {
        if (needRefresh) {
            // Keeps the caller's list itself, so later appends and removals change that list.
            hotMoments = data
            notifyDataSetChanged()
        } else {
            // Example: with 20 moments, appending 10 notifies positions 20 to 29, and a footer at
            // 20 moves to 30.
            val positionStart = hotMoments.size
            hotMoments.addAll(data)
            notifyItemRangeInserted(positionStart, data.size)
        }
    }

    /**
     * Looks up each child view once, so every bind reuses the same references.
     */
    class HotMomentsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val momentCoverImageView: ImageView = itemView.findViewById(R.id.momentCoverImageView)
        val bestChoiceChildNameTextView: TextView = itemView.findViewById(R.id.bestChoiceChildNameTextView)
        val bestChoiceSubjectNameTextView: TextView = itemView.findViewById(R.id.bestChoiceSubjectNameTextView)
        val likeImageView: ImageView = itemView.findViewById(R.id.likeImageView)
        val likeCountTextView: TextView = itemView.findViewById(R.id.likeCountTextView)
        val giveLikesLayout: LinearLayout = itemView.findViewById(R.id.giveLikesLayout)
    }

    /**
     * Wraps the footer view as it is; there are no fields to bind.
     */
    class FooterViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView)

    companion object {
        // View types returned by getItemViewType
        const val TYPE_NORMAL = 0
        const val TYPE_FOOTER = 1
    }
}
