/*
 * Fills a RecyclerView with one header row followed by one row per sentence of a FollowReadData.
 * Adapter position 0 is the header with the cover and title, and position p of 1 or more shows
 * sentenceList[p - 1], so clicks and selection shift by one. setData only stores the model, so the
 * list refreshes only after setSelectPosition or a notify call. A partial rebind that carries a
 * FollowReadParagraphs payload rewrites just the score text.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.followread.details.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.model.FollowReadData
import com.torletec.zhuozan.dadaabcstudent.model.FollowReadParagraphs
import com.torletec.zhuozan.dadaabcstudent.oral.R
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.DrawableLoader
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions
import com.torletec.zhuozan.widget.DensityUtils

class FollowReadSideListAdapter(context: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_HEAD = 0
        const val TYPE_NORMAL = 1
    }

    private val inflater = LayoutInflater.from(context)
    /**
     * Every header bind uses these options: the same placeholder covers loading and error, and
     * images are blurred by 6 dp converted to pixels.
     */
    private val config = ImageOptions.Builder()
            .setError(DrawableLoader.loadDadaPlaceHolder(context))
            .setPlaceholder(DrawableLoader.loadDadaPlaceHolder(context))
            .setBlurRadius(DensityUtils.dp(context, 6))
            .build()
    private var data: FollowReadData? = null
    /**
     * Holds an adapter position, which is the sentence index plus one, so the first sentence
     * starts out selected.
     */
    private var defaultPosition = 1
    private var onItemClickListener: ((position: Int) -> Unit)? = null

    fun getOnItemClickListener(): ((position: Int) -> Unit)? {
        return onItemClickListener
    }

    fun setOnItemClickListener(value: ((position: Int) -> Unit)?) {
        onItemClickListener = value
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == TYPE_HEAD) {
            val headView = inflater.inflate(R.layout.oral_follow_read_item_side_list_head, parent, false)
            return FollowReadSideHeadViewHolder(headView)
        }

        val normalView = inflater.inflate(R.layout.oral_follow_read_item_side_list_normal, parent, false)
        return FollowReadSideNormalViewHolder(normalView)
    }

    override fun getItemCount(): Int {
        // With no data this gives -1 + 1 = 0 rows, and three sentences give 3 + 1 = 4 rows
        // including the header.
        return (data?.sentenceList?.size ?: -1) + 1
    }

    fun setData(data: FollowReadData) {
        this.data = data
    }

    fun setSelectPosition(position: Int) {
        // The call is ignored when no list is loaded or the index is negative or above the list
        // size.
        if (data?.sentenceList == null || position < 0 || position > data?.sentenceList!!.size) {
            return
        }

        this.defaultPosition = position + 1
        // A full rebind clears the old highlight as well as setting the new one.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Nothing is bound until setData has been called.
        val data = data ?: return

        if (position == 0) {
            val headHolder = holder as FollowReadSideHeadViewHolder
            val url = data.coverUrl.realH5Url()
            ImageLoader.load(url, headHolder.coverImageView, config)
            headHolder.titleTextView.text = data.title
        } else {
            // Row p maps to sentence p - 1 because row 0 is the header.
            val temp = data.sentenceList?.get(position - 1)

            // 绑定数据

            val normalHolder = holder as FollowReadSideNormalViewHolder
            // For example, index 3 with sentence s renders as "3 s".
            normalHolder.getSentenceTextView().text = String.format("%d %s", temp?.index, temp?.sentence)
            normalHolder.getSentenceTextView().isSelected = defaultPosition == position
            // A read sentence always shows its score, even 0. An unread one with score 0 shows
            // blank, and any other score is shown.
            normalHolder.getScoreTextView().text = if (temp?.isRead == true) "${temp.score}" else if (temp?.score == 0) "" else "${temp?.score}"
            normalHolder.itemView.setOnClickListener {
                // Passes the sentence index, not the adapter position, as captured at bind time.
                onItemClickListener?.invoke(position - 1)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (position == 0) {
            // The header has no partial update, so it always takes the full bind.
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        if (payloads.isEmpty()) {
            // With no payload, the call falls through to a full rebind via
            // onBindViewHolder(holder, position).
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        // Only the first payload is read, and it must be a FollowReadParagraphs or the cast
        // throws.
        val temp = payloads[0] as FollowReadParagraphs
        val normalHolder = holder as FollowReadSideNormalViewHolder

        // 更新数据
        normalHolder.getScoreTextView().text = temp.score.toString()
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) TYPE_HEAD else TYPE_NORMAL
    }

    class FollowReadSideHeadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverImageView: ImageView = itemView.findViewById(R.id.coverImageView)!!
        val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)!!
    }

    class FollowReadSideNormalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val sentenceTextView: TextView = itemView.findViewById(R.id.sentenceTextView)!!
        private val scoreTextView: TextView = itemView.findViewById(R.id.scoreTextView)!!

        fun getSentenceTextView(): TextView {
            return sentenceTextView
        }

        fun getScoreTextView(): TextView {
            return scoreTextView
        }
    }
}
