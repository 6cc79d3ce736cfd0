/*
 * Adapter that lists recorded talent-show videos in a popup. Each row shows a cover image, a count
 * from the item's own list, an optional start time and the subject name. onBindViewHolder fills
 * recycled views from the item at that position and sets a click listener that passes the name and
 * position to the callback stored by onItemClick.
 */
package com.torletec.zhuozan.dadaabcstudent.talentshow.publish.selectVideo

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.model.DaTalentShowRecordingVideo
import com.torletec.zhuozan.dadaabcstudent.talentshow.R
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.util.DateFormatter

class SelectVideoPopupAdapter(val context: Context, val data: List<DaTalentShowRecordingVideo>)
    : RecyclerView.Adapter<SelectVideoPopupAdapter.ViewHolder>() {
    /**
     * Stays null until onItemClick is called, and until then row clicks do nothing.
     */
    private var onItemClickCallback: ((String, Int) -> Unit)? = null
    /**
     * Lazy, so the date-format string is read once, on the first bind that shows a start time.
     */
    private val dataFormat by lazy {
        context.getString(R.string.talentshow_date_format_month_day)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The inflated layout must contain all four ids, or creating a holder throws.
         */
        val typeNameText: TextView = itemView.findViewById(R.id.typeNameText)!!
        val typeTimeText: TextView = itemView.findViewById(R.id.typeTimeText)!!
        val listNumberText: TextView = itemView.findViewById(R.id.listNumberText)!!
        val typeCoverImg: ImageView = itemView.findViewById(R.id.typeCoverImg)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(context).inflate(R.layout.talentshow_item_da_talent_show_popup, parent, false))

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        with(data[position]) {
            ImageLoader.load(subjectCoverUrl?.realH5Url(), holder.typeCoverImg)

            // here `data` is the video's own list, not the adapter's
            holder.listNumberText.text = context.getString(R.string.talentshow_publish_list_number).format(data.size)

            // Visibility is set in both branches because holders are reused and a row may keep its
            // previous state.
            if (TextUtils.isEmpty(subjectStartTime)) {
                holder.typeTimeText.visibility = View.GONE
            } else {
                holder.typeTimeText.visibility = View.VISIBLE
                // subjectStartTime must be numeric text here, since toLong throws on anything
                // else.
                holder.typeTimeText.text = context.getString(R.string.talentshow_publish_start_time)
                        .format(DateFormatter.format(subjectStartTime.toLong(), dataFormat))
            }

            holder.typeNameText.text = subjectName

            holder.itemView.setOnClickListener {
                // A null name is sent as an empty string, and position is the value captured when
                // the row was bound.
                onItemClickCallback?.invoke(subjectName ?: "", position)
            }
        }
    }


    fun onItemClick(callback: (type: String, position: Int) -> Unit) {
        this.onItemClickCallback = callback
    }

}
