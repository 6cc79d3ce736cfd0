/*
 * Binds a mutable list of Moment items to card views that show a cover image, the student and
 * subject names, a like animation and a like count. Binding reads each item's fields directly.
 * Clicks on the cover look up the item by the holder's current position, so they stay correct
 * after removals. The list is changed only through updateData, which replaces or appends, and
 * notifyDeleteChange, which removes one entry; each is paired with the matching RecyclerView
 * notification.
 */
package com.torletec.zhuozan.dadaabcstudent.talentshow.liked

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.torletec.zhuozan.dadaabcstudent.common.format.PATTERN_NUMBER
import com.torletec.zhuozan.dadaabcstudent.common.format.processLikesCount
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.common.utils.SpannableStringTransaction
import com.torletec.zhuozan.dadaabcstudent.model.Moment
import com.torletec.zhuozan.dadaabcstudent.talentshow.R
import com.torletec.zhuozan.framwork.helper.CommonHelper
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions
import com.torletec.zhuozan.widget.DensityUtils

class MyLikedMomentsAdapter(private val context: Context?,
                            private var moments: ArrayList<Moment>) : RecyclerView.Adapter<MyLikedMomentsAdapter.ViewHolder>() {

    /**
     * This is null when no context was given, and binding then loads covers without these options.
     * The blur radius is 8dp converted to pixels for the given context.
     */
    private val configRadius8 = context?.let {
        ImageOptions.Builder()
                .setBlurRadius(DensityUtils.dpToPx(it, 8.0))
                .setPlaceholderResId(R.mipmap.bg_moment_cover_error)
                .setErrorResId(R.mipmap.bg_moment_cover_error)
                .build()
    }

    /**
     * Receives the adapter position and the Moment at that position when a cover is tapped.
     */
    var onItemClickListener: ((Int, Moment) -> Unit)? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = moments[position]
        val coverImageView = holder.momentCoverImageView
        val coverUrl = item.coverUrl
        val config = configRadius8
        val appContext = CommonHelper.context
        if (coverUrl != null) {
            if (config == null) {
                ImageLoader.load(appContext, coverUrl.realH5Url(), coverImageView)
            } else {
                ImageLoader.load(appContext, coverUrl.realH5Url(), coverImageView, config)
            }
        }
        holder.bestChoiceChildNameTextView.text = item.studentName
        holder.bestChoiceSubjectNameTextView.text = item.subjectName
        // Speed zero keeps the animation from playing, so the progress set below only selects a
        // still frame: the last frame for liked items, the first frame otherwise.
        holder.giveLikesAnimationView.speed = 0.0f
        if (item.isLiked) {
            holder.giveLikesAnimationView.progress = 1.0f
            holder.likeCountTextView.isSelected = true
        } else {
            holder.giveLikesAnimationView.progress = 0.0f
            holder.likeCountTextView.isSelected = false
        }
        val likeTextView = holder.likeCountTextView
        val likesCount = processLikesCount(item.likes)
        // Collect the numbers in the text so they can be styled separately
        var numbers: ArrayList<String>? = null
        // Every match of PATTERN_NUMBER is collected. numbers stays null when the text is null or
        // empty or has no match, so the plain-text branch below is taken in those cases.
        if (!TextUtils.isEmpty(likesCount)) {
            val matcher = PATTERN_NUMBER.matcher(likesCount)
            while (matcher.find()) {
                if (numbers == null) {
                    numbers = ArrayList()
                }
                numbers.add(matcher.group())
            }
        }
        if (numbers == null) {
            likeTextView.text = likesCount
        } else if (likesCount != null) {
            val transaction = SpannableStringTransaction(likeTextView).appendText(likesCount)
            val numberSpan = SpannableStringTransaction.createTypeFaceSpan()
            for (number in numbers) {
                transaction.setTextSpans(number, numberSpan)
            }
            transaction.commit()
        }

        // The listener reads the holder's current position at click time.
        holder.momentCoverImageView.setOnClickListener {
            // The click is ignored when the holder has no valid position, such as after its item
            // was removed, so the list is never indexed with NO_POSITION.
            val currentPosition = holder.adapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                onItemClickListener?.invoke(currentPosition, moments[currentPosition])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.talentshow_item_best_choice_moment, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return moments.size
    }

    fun notifyDeleteChange(position: Int) {
        moments.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * A refresh keeps the caller's list itself, so later appends and removals change that list
     * too. Appending notifies only the new range: with 10 items and 5 new ones, positions 10 to 14
     * are inserted.
     */
    fun updateData(data: ArrayList<Moment>, needRefresh: Boolean) {
        if (needRefresh) {
            moments = data
            notifyDataSetChanged()
        } else {
            val insertStart = moments.size
            moments.addAll(data)
            notifyItemRangeInserted(insertStart, data.size)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val momentCoverImageView: ImageView = itemView.findViewById(R.id.momentCoverImageView)!!
        val bestChoiceChildNameTextView: TextView = itemView.findViewById(R.id.bestChoiceChildNameTextView)!!
        val bestChoiceSubjectNameTextView: TextView = itemView.findViewById(R.id.bestChoiceSubjectNameTextView)!!
        val giveLikesAnimationView: LottieAnimationView = itemView.findViewById(R.id.giveLikeView)!!
        val likeCountTextView: TextView = itemView.findViewById(R.id.likeCountTextView)!!
    }
}
