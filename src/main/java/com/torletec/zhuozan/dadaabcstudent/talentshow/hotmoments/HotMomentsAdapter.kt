/*
 * Binds a list of Moment items into RecyclerView rows, with an optional single footer row after
 * the data. Each row shows a cover image, the student and subject names, and a Lottie like
 * animation. The row count and the view type both depend on whether footerView is set, so the
 * footer always takes the last position. Payload binds refresh only the like count, while full
 * binds reload the cover and reattach click listeners that report the holder's current adapter
 * position. Callers append or replace data through updateData and remove rows through
 * notifyDeleteChange.
 */
package com.torletec.zhuozan.dadaabcstudent.talentshow.hotmoments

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
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.dadaabcstudent.model.Moment
import com.torletec.zhuozan.dadaabcstudent.talentshow.R
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions
import com.torletec.zhuozan.widget.DensityUtils
import com.torletec.zhuozan.widget.toast.toast

//精选的adapter
class HotMomentsAdapter(private val context: Context, private var hotMoments: ArrayList<Moment>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var onItemClickListener: ((Int, Moment) -> Unit)? = null//item 点击事件
    var onLikeViewClickListener:((Int,Moment)->Unit)? =null //点赞点击

    /**
     * Built once per adapter with an 8dp blur radius converted to pixels, and the same error image
     * serves as both placeholder and error fallback.
     */
    private val configRadius8 = ImageOptions.Builder()
        .setBlurRadius(DensityUtils.dpToPx(context, 8.0))
        .setPlaceholderResId(R.mipmap.bg_moment_cover_error)
        .setErrorResId(R.mipmap.bg_moment_cover_error)
        .build()

    /**
     * Null means there is no footer. Only the first view passed to setFooterView is kept, and no
     * shown code clears it.
     */
    private var footerView: View? = null

 override   fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_NORMAL) {
            val rootView = LayoutInflater.from(context).inflate(R.layout.talentshow_item_best_choice_moment, parent, false)
            HotMomentsViewHolder(rootView)
        } else {
            // Only reached for TYPE_FOOTER, which getItemViewType returns only while footerView is
            // non-null, so the non-null assertion holds.
            FooterViewHolder(footerView!!)
        }
    }


    /**
     * For example, 10 moments plus a footer gives 11 rows, with the footer at position 10.
     */
    override fun getItemCount(): Int = if (footerView != null) hotMoments.size + 1 else hotMoments.size

    /**
     * Any non-empty payload is treated as a like update: only the count text is rewritten and
     * marked selected, and the cover reload and listener setup are skipped. An empty payload falls
     * back to super, which routes to the two-argument bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            } else {
                val moment = hotMoments[position]
                holder as HotMomentsViewHolder
                holder.likeCountTextView.text = processLikesCount(moment.likes)
                holder.likeCountTextView.isSelected = true
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

 override   fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_NORMAL) {
            //item的样式
            val hotMomentsViewHolder = holder as HotMomentsViewHolder
            val moment = hotMoments[position]
            ImageLoader.load(moment.coverUrl.realH5Url(), hotMomentsViewHolder.momentCoverImageView, configRadius8)
            momentDataSetup(hotMomentsViewHolder, moment, position)
        }
    }

    private fun momentDataSetup(holderTwo: HotMomentsViewHolder, moment: Moment, position: Int) {
        holderTwo.bestChoiceChildNameTextView.text = moment.studentName
        holderTwo.bestChoiceSubjectNameTextView.text = moment.subjectName
        // Speed 0 holds the animation still, so the progress set below shows a fixed liked (1) or
        // unliked (0) frame.
        holderTwo.giveLikesAnimationView.speed = 0F
        if (moment.isLiked) {
            holderTwo.giveLikesAnimationView.progress = 1f
            holderTwo.likeCountTextView.isSelected = true
        } else {
            holderTwo.giveLikesAnimationView.progress = 0f
            holderTwo.likeCountTextView.isSelected = false
        }
        holderTwo.likeCountTextView.text = processLikesCount(moment.likes)

        holderTwo.momentCoverImageView.setOnClickListener {
            // The position is read from the holder at click time, so it stays correct after
            // notifyDeleteChange even though the rows that follow are not rebound.
            val currentPosition = holderTwo.adapterPosition
            if (currentPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            onItemClickListener?.invoke(currentPosition, moment)
        }

        // An already-liked moment only shows a toast. Otherwise the animation plays at normal
        // speed and the callback fires with the position read at click time.
        holderTwo.giveLikesLayout.setOnClickListener {
            if (moment.isLiked) {
                ToastHelper.toast(context.getString(R.string.talentshow_already_give_like))
                return@setOnClickListener
            }
            val currentPosition = holderTwo.adapterPosition
            if (currentPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            holderTwo.giveLikesAnimationView.speed = 1f
            holderTwo.giveLikesAnimationView.playAnimation()
            //点赞
            onLikeViewClickListener?.invoke(currentPosition, moment)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With 3 moments and a footer, itemCount is 4, so position 3 is TYPE_FOOTER and positions
        // 0 to 2 are TYPE_NORMAL.
        return if (footerView != null && position == itemCount - 1) TYPE_FOOTER else TYPE_NORMAL
    }

    class HotMomentsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Each non-null assertion fails when the holder is created if the inflated layout lacks
         * that id.
         */
        val momentCoverImageView: ImageView = itemView.findViewById(R.id.momentCoverImageView)!!
        val bestChoiceChildNameTextView: TextView = itemView.findViewById(R.id.bestChoiceChildNameTextView)!!
        val bestChoiceSubjectNameTextView: TextView = itemView.findViewById(R.id.bestChoiceSubjectNameTextView)!!
        val giveLikesAnimationView: LottieAnimationView = itemView.findViewById(R.id.giveLikeView)!!
        val likeCountTextView: TextView = itemView.findViewById(R.id.likeCountTextView)!!
        val giveLikesLayout: LinearLayout = itemView.findViewById(R.id.giveLikesLayout)!!

    }

    class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setFooterView(footer: View) {
        /**
         * Later calls are ignored once a footer exists.
         */
        if (this.footerView != null) return
        this.footerView = footer
        /**
         * itemCount already includes the new footer here, so the insert is reported at the last
         * position.
         */
        notifyItemInserted(itemCount - 1)
    }

    fun notifyDeleteChange(position: Int) {
        // The position must be a data index below hotMoments.size, or removeAt throws. The rows
        // that follow are not rebound, which is why the click listeners read adapterPosition.
        hotMoments.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * Indexes the data list directly, so passing the footer position throws.
     */
    fun getItemData(position: Int) = hotMoments[position]

    companion object {
        const val TYPE_NORMAL = 0
        const val TYPE_FOOTER = 1
    }

    //更新数据
    fun updateData(data: ArrayList<Moment>, needRefresh:Boolean) {
        //刷新需传需要刷新true
        if (needRefresh){
            // Keeps the caller's list by reference, so later appends and removals also change that
            // list.
            hotMoments = data
            notifyDataSetChanged()
        }else{
            hotMoments.addAll(data)
            // The range starts at the old size. For example, with 10 existing items and 5 new
            // ones, positions 10 to 14 are inserted and a footer moves from 10 to 15.
            notifyItemRangeInserted(hotMoments.size - data.size, data.size)
        }
    }

}
