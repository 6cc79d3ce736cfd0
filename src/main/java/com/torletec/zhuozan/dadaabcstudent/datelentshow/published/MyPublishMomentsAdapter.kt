/*
 * Shows a user's published moments in a RecyclerView below one header row that sums up total and
 * new likes. Everything comes from a single MyPublish object: the header reads its like counts,
 * and rows 1 and up read its momentList with the index shifted down by one. Taps on a cover or on
 * the like area go back to the caller through the two listener lambdas, with the row's current
 * adapter position. The adapter itself never changes a moment's like state. Callers change the
 * data through updateData, which replaces the object or appends a page, and through
 * notifyDeleteChange, which removes one row by adapter position.
 */
package com.torletec.zhuozan.dadaabcstudent.datelentshow.published

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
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
import com.torletec.zhuozan.dadaabcstudent.model.MyPublish
import com.torletec.zhuozan.framwork.imageloader.ImageLoader
import com.torletec.zhuozan.framwork.imageloader.ImageLoaderConfig

class MyPublishMomentsAdapter(private val context: Context?, private var myPublish: MyPublish) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Called with the adapter position of the tapped row, so the moment's list index is that
     * position minus one.
     */
    var onItemClickListener: ((position: Int, moment: Moment) -> Unit)? = null
    /**
     * Only fires for moments not yet liked. A tap on an already liked moment shows a toast instead
     * and does not call this.
     */
    var onLikeViewClickListener: ((position: Int, moment: Moment?) -> Unit)? = null
    /**
     * Stays null when the adapter is built without a context. It is passed to ImageLoader as it
     * stands.
     */
    private val configRadius8: ImageLoaderConfig? = context?.run {
        ImageLoaderConfig.ImageLoaderConfigBuilder().cornerRadius(DensityUtils.dipToPx(this, 8)).placeholder(R.mipmap.bg_moment_cover_error).error(R.mipmap.bg_moment_cover_error).build()
    }

    /**
     * View type 0 gets the header layout, and every other type gets the moment card layout,
     * matching getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_my_publish_head_view, parent, false)
            HeadViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_best_choice_moment, parent, false)
            NormalViewHolder(view)
        }

    }


    // Position 0 is the header, so the moments are shifted by one.
    override fun getItemCount(): Int {
        // A null list gives 0, so the header is not shown either. An empty but non-null list gives
        // 1, which shows the header alone.
        return if (myPublish.momentList != null) myPublish.momentList!!.size + 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 0) {
            holder as HeadViewHolder
            // The second argument is the "all likes" label, followed by the formatted total and a
            // trailing space.
            holder.historyLikesTextView.text = String.format("%1s%2s%3s", context?.getString(R.string.all_likes), LikeCountFormatter.formatTotal(myPublish.historyLikes), " ")
            if (myPublish.newLikes > 0) {
                holder.newLikesTextView.visibility = View.VISIBLE
                holder.newLikesTextView.text = String.format("%1d", myPublish.newLikes)
            } else {
                // INVISIBLE rather than GONE, so the badge keeps its space in the header layout
                // when there are no new likes.
                holder.newLikesTextView.visibility = View.INVISIBLE
            }
        } else {
            if (myPublish.momentList != null) {
                // A null entry in the list is skipped. This row is then left without new bindings.
                val item = myPublish.momentList!![position - 1] ?: return
                holder as NormalViewHolder
                ImageLoader.load(UrlUtils.completeUrl(item.coverUrl), holder.momentCoverImageView, configRadius8)
                holder.bestChoiceChildNameTextView.text = item.studentName
                holder.bestChoiceSubjectNameTextView.text = item.subjectName
                holder.likeImageView.isSelected = item.isLiked
                holder.likeCountTextView.text = LikeCountFormatter.formatCount(item.likes)
                holder.momentCoverImageView.setOnClickListener {
                    // The position is read at click time, since the bind-time position goes stale
                    // after removals elsewhere unless the row is rebound.
                    val currentPosition = holder.adapterPosition
                    if (currentPosition != RecyclerView.NO_POSITION) {
                        onItemClickListener?.invoke(currentPosition, item)
                    }
                }
                holder.giveLikesLayout.setOnClickListener {
                    if (item.isLiked) {
                        context?.run {
                            val str = getString(R.string.already_give_like)
                            ToastHelper.toast(str)
                        }
                    } else {
                        val currentPosition = holder.adapterPosition
                        if (currentPosition != RecyclerView.NO_POSITION) {
                            onLikeViewClickListener?.invoke(currentPosition, item)
                        }
                    }
                }

            }
        }
    }

    /**
     * Only position 0 is the header, and every later position is a moment.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) 0 else 1
    }

    /**
     * Expects an adapter position of a moment row (1 or more), since it removes list index
     * position - 1. For example, position 3 removes the third moment.
     */
    fun notifyDeleteChange(position: Int) {
        if (myPublish.momentList != null) {
            myPublish.momentList!!.removeAt(position - 1)
        }
        notifyItemRemoved(position)
    }

    /**
     * Uses the same one-row offset, so a caller must pass a moment row position of 1 or more. A
     * null list gives null.
     */
    fun getItemData(position: Int): Moment? {
        return if (myPublish.momentList != null) {
            myPublish.momentList!![position - 1]
        } else {
            null
        }
    }

    /**
     * With needRefresh the whole MyPublish, header counts included, is swapped in and every row is
     * rebound. Without it, only the new page's moments are appended, and the header keeps the old
     * like counts.
     */
    fun updateData(data: MyPublish, needRefresh: Boolean) {
        if (needRefresh) {
            this.myPublish = data
            notifyDataSetChanged()
        } else {
            if (data.momentList != null && myPublish.momentList != null) {
                // If the current list is null nothing is appended and no insert is notified.
                myPublish.momentList?.run {
                    addAll(data.momentList!!)
                }
                // Called after the addAll, so itemCount already includes the new moments;
                // itemCount minus the number of new moments is the adapter index of the first
                // new row. With a header and 3 old moments plus 2 new, itemCount is 6 and the
                // range starts at 4, where the new rows sit at 4 and 5.
                notifyItemRangeInserted(itemCount - data.momentList!!.size, data.momentList!!.size)
            }
        }
    }

    /**
     * Holds the two header views, looked up once when the holder is created.
     */
    class HeadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val historyLikesTextView: AppCompatTextView = itemView.findViewById(R.id.historyLikesTextView)
        val newLikesTextView: AppCompatTextView = itemView.findViewById(R.id.newLikesTextView)
    }

    /**
     * Holds the views of one moment card, looked up once when the holder is created so that each
     * rebind reuses them.
     */
    class NormalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val momentCoverImageView: ImageView = itemView.findViewById(R.id.momentCoverImageView)
        val bestChoiceChildNameTextView: TextView = itemView.findViewById(R.id.bestChoiceChildNameTextView)
        val bestChoiceSubjectNameTextView: TextView = itemView.findViewById(R.id.bestChoiceSubjectNameTextView)
        val likeImageView: ImageView = itemView.findViewById(R.id.likeImageView)
        val likeCountTextView: TextView = itemView.findViewById(R.id.likeCountTextView)
        val giveLikesLayout: LinearLayout = itemView.findViewById(R.id.giveLikesLayout)
    }
}
