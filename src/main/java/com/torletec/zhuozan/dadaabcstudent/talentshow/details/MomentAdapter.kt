/*
 * Shows a list of moments as video rows with delete, share and like controls. Each bind sets the
 * video and the delete button's visibility, and forwards clicks with the moment to optional
 * callbacks. A bind with a payload refreshes only the like count. The list is changed in place by
 * removal and appending, and each change is followed by the matching notify call.
 */
package com.torletec.zhuozan.dadaabcstudent.talentshow.details

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.torletec.zhuozan.dadaabcstudent.common.format.processLikesCount
import com.torletec.zhuozan.dadaabcstudent.model.Moment
import com.torletec.zhuozan.dadaabcstudent.talentshow.R

/**
 * momentList is used by reference and changed in place, so any caller holding the same list sees
 * deletions and appends.
 */
class MomentAdapter(private val context: Context, private var momentList: ArrayList<Moment>) : RecyclerView.Adapter<MomentAdapter.MyViewHolder>() {
  var shareCallback: ItemShareCallback? = null
  var deleteCallback: ItemDeleteCallback? = null
  var likeCallback: ItemLikeCallback? = null

  /**
   * Loaded on first bind and then reused by every row.
   */
  private val typeFace: Typeface by lazy {
    Typeface.createFromAsset(context.assets, "fonts/DINAlternate-Bold.ttf")
  }

  class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val videoView: DaDaShowVideoView = itemView.findViewById(R.id.videoView)
    val deleteImageView: ImageView = itemView.findViewById<AppCompatImageView>(R.id.deleteImageView)
    val shareView: TextView = itemView.findViewById<AppCompatTextView>(R.id.shareView)
    val likesTextView: TextView = itemView.findViewById<AppCompatTextView>(R.id.likesTextView)
    val giveLikesAnimationView: LottieAnimationView = itemView.findViewById(R.id.giveLikesAnimationView)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
    val v = LayoutInflater.from(context).inflate(R.layout.talentshow_item_video_view, parent, false)
    return MyViewHolder(v)
  }

  override fun getItemCount(): Int {
    return momentList.count()
  }

  override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
    val moment = momentList[position]
    holder.videoView.setVideoUrl(moment.videoUrl)
    if (moment.isOwner) {
      holder.deleteImageView.visibility = View.VISIBLE
    } else {
      // INVISIBLE keeps the button's space, so the row layout is the same whether or not the user
      // owns the moment.
      holder.deleteImageView.visibility = View.INVISIBLE
    }
    // Holders are recycled, so listeners are reset on every bind to capture the current moment.
    holder.deleteImageView.setOnClickListener {
      deleteCallback?.invoke(holder.adapterPosition, moment)
    }
    holder.shareView.setOnClickListener {
      shareCallback?.invoke(moment)
    }
    holder.videoView.setRetryCallback {
      holder.videoView.play(moment, holder.adapterPosition, true)
    }
    setupLikesData(holder, moment, position)
  }

  /**
   * 当item不在出现时，调用
   */
  override fun onViewDetachedFromWindow(holder: MyViewHolder) {
    //释放资源
    holder.videoView.release()
  }

  override fun onBindViewHolder(holder: MyViewHolder, position: Int, payloads: MutableList<Any>) {
    // Empty payloads means a full rebind through the two-argument overload. Any non-empty payload
    // only rewrites the like count.
    if (payloads.isEmpty()) {
      super.onBindViewHolder(holder, position, payloads)
    } else {
      val moment = momentList[position]
      holder.likesTextView.text = processLikesCount(moment.likes)
    }
  }

  private fun setupLikesData(holder: MyViewHolder, moment: Moment, position: Int) {
    // Speed 0 freezes the animation so progress picks a fixed frame: 1f is the end (liked) and 0f
    // is the start (unliked).
    holder.giveLikesAnimationView.speed = 0f
    if (moment.isLiked) {
      holder.giveLikesAnimationView.progress = 1f
    } else {
      holder.giveLikesAnimationView.progress = 0f
    }
    holder.likesTextView.text = processLikesCount(moment.likes)
    holder.likesTextView.typeface = typeFace
    holder.giveLikesAnimationView.setOnClickListener {
      // Only the unliked-to-liked change plays the animation. Both branches notify the callback,
      // which must update the moment itself.
      if (!moment.isLiked) {
        holder.giveLikesAnimationView.speed = 1f
        holder.giveLikesAnimationView.playAnimation()
        // adapterPosition is read at click time so the index still matches the list after rows
        // above are removed without a rebind.
        likeCallback?.invoke(holder.adapterPosition, moment)
      } else {
        // 有赞后的取消操作不执行动画了
        // 由于有赞也有取消，所以要通知下有赞的变化
        likeCallback?.invoke(holder.adapterPosition, moment)
      }
    }
  }

  fun getItem(position: Int): Moment {
    return momentList[position]
  }

  /**
   * position must be in 0 until itemCount. Removing before notifying keeps the count consistent
   * with the list.
   */
  fun notifyDeleteChange(position: Int) {
    momentList.removeAt(position)
    notifyItemRemoved(position)
  }

  fun updateData(data: ArrayList<Moment>) {
    momentList.addAll(data)
    // After addAll, itemCount already includes the new items. For example, 10 old and 5 new gives
    // 15 - 5 = 10, so the range starts at 10 with 5 items.
    notifyItemRangeInserted(itemCount - data.size, data.size)
  }
}
