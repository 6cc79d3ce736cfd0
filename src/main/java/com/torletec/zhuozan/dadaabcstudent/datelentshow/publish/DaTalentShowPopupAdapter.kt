/*
 * Fills a RecyclerView popup list from a fixed list of DaTalentShowRecordingVideo entries, one row
 * per entry. Each row shows a cover image, the size of the entry's data list, an optional start
 * date and the subject name. Taps go to one callback set through onItemClick, which receives the
 * subject name and the row position.
 */
package com.torletec.zhuozan.dadaabcstudent.datelentshow.publish

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.torletec.zhuozan.util.DateFormatter
import com.torletec.zhuozan.util.UrlUtils
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.model.DaTalentShowRecordingVideo
import com.torletec.zhuozan.framwork.image.ImageLoader

class DaTalentShowPopupAdapter(
        val context: Context,
        val data: List<DaTalentShowRecordingVideo>) :
        RecyclerView.Adapter<DaTalentShowPopupAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val typeNameText: TextView = itemView.findViewById(R.id.typeNameText)
        val typeTimeText: TextView = itemView.findViewById(R.id.typeTimeText)
        val listNumberText: TextView = itemView.findViewById(R.id.listNumberText)
        val typeCoverImg: ImageView = itemView.findViewById(R.id.typeCoverImg)
    }

    /**
     * Stays null until onItemClick is called, and row taps do nothing while it is null.
     */
    private var onItemClickCallback: ((type: String, position: Int) -> Unit)? = null

    override fun getItemCount(): Int {
        return data.size
    }

    fun onItemClick(callback: (type: String, position: Int) -> Unit) {
        onItemClickCallback = callback
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = data[position]
        ImageLoader.load(UrlUtils.toFullUrl(model.subjectCoverUrl), holder.typeCoverImg)
        // The count is the size of the entry's own data list, placed into the localized format
        // string.
        holder.listNumberText.text = String.format(context.getString(R.string.da_talent_show_publish_list_number), model.data.size)
        // An empty start time hides the date view. Otherwise the string is parsed with toLong, so
        // it must hold only digits, and it is shown as month and day.
        if (TextUtils.isEmpty(model.subjectStartTime)) {
            holder.typeTimeText.visibility = View.GONE
        } else {
            holder.typeTimeText.visibility = View.VISIBLE
            holder.typeTimeText.text = String.format(context.getString(R.string.da_talent_show_publish_start_time),
                    DateFormatter.format(model.subjectStartTime.toLong(), "MM月dd日"))
        }
        holder.typeNameText.text = model.subjectName
        // The listener is replaced on each bind, so a recycled row reports the entry it currently
        // shows.
        holder.itemView.setOnClickListener {
            onItemClickCallback?.invoke(model.subjectName, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_da_talent_show_popup, parent, false)
        return ViewHolder(view)
    }
}
