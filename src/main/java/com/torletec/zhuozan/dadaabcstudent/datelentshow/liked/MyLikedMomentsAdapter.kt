/*
 * RecyclerView adapter that shows liked moments as cards with a rounded cover, student name,
 * subject name, like state and formatted like count. The list passed in is held by reference, so
 * deletions and appends here also change the caller's list. Each mutation is paired with its
 * matching notification, and cover clicks report the row's current position and moment to
 * onItemClickListener.
 */
package com.torletec.zhuozan.dadaabcstudent.datelentshow.liked

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.torletec.zhuozan.utils.DensityUtils
import com.torletec.zhuozan.utils.LikeCountFormatter
import com.torletec.zhuozan.utils.UrlUtils
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.model.Moment
import com.torletec.zhuozan.framwork.imageloader.ImageLoader
import com.torletec.zhuozan.framwork.imageloader.ImageLoaderConfig

class MyLikedMomentsAdapter(private val context: Context?, private var moments: ArrayList<Moment>) :
        RecyclerView.Adapter<MyLikedMomentsAdapter.ViewHolder>() {

    var onItemClickListener: ((position: Int, moment: Moment) -> Unit)? = null

    /**
     * Built once and shared by every bind; it stays null when no context was given, because
     * converting 8 dp to pixels needs a context.
     */
    private val configRadius8 = context?.let {
        ImageLoaderConfig.ImageLoaderConfigBuilder()
                .cornerRadius(DensityUtils.dpToPx(it, 8))
                .placeholder(R.mipmap.bg_moment_cover_error)
                .error(R.mipmap.bg_moment_cover_error)
                .build()
    }

    /**
     * Looks up the row's views once per holder, so binding only sets values.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val momentCoverImageView: ImageView = itemView.findViewById(R.id.momentCoverImageView)
        val bestChoiceChildNameTextView: TextView = itemView.findViewById(R.id.bestChoiceChildNameTextView)
        val bestChoiceSubjectNameTextView: TextView = itemView.findViewById(R.id.bestChoiceSubjectNameTextView)
        val likeImageView: ImageView = itemView.findViewById(R.id.likeImageView)
        val likeCountTextView: TextView = itemView.findViewById(R.id.likeCountTextView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_best_choice_moment, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int = moments.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val moment = moments[position]
        ImageLoader.load(UrlUtils.formatImageUrl(moment.coverUrl), holder.momentCoverImageView, configRadius8)
        holder.bestChoiceChildNameTextView.text = moment.studentName
        holder.bestChoiceSubjectNameTextView.text = moment.subjectName
        // The selected state of the like icon mirrors whether this moment is liked.
        holder.likeImageView.isSelected = moment.isLiked
        holder.likeCountTextView.text = LikeCountFormatter.format(moment.likes)
        // The click lambda reads the holder's current position at click time, so rows removed
        // without rebinding do not leave a stale position.
        holder.momentCoverImageView.setOnClickListener {
            val currentPosition = holder.adapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                onItemClickListener?.invoke(currentPosition, moments[currentPosition])
            }
        }
    }

    /**
     * Removes from the list before notifying so the item count already matches; a position outside
     * 0 until size makes removeAt throw.
     */
    fun notifyDeleteChange(position: Int) {
        moments.removeAt(position)
        notifyItemRemoved(position)
    }

    fun updateData(data: ArrayList<Moment>, needRefresh: Boolean) {
        if (needRefresh) {
            // Swaps in the new list itself, so later appends and deletions mutate data.
            moments = data
            notifyDataSetChanged()
        } else {
            // Read before addAll because itemCount is the list size; with 10 rows and a page of 5,
            // rows 10 to 14 are announced.
            val insertStart = itemCount
            moments.addAll(data)
            notifyItemRangeInserted(insertStart, data.size)
        }
    }

}
