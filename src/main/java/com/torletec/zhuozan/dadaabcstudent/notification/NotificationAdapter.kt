/*
 * Shows a possibly null list of Notification items in a RecyclerView, with one inflated row per
 * item. Each row shows a title, the content, a relative receive time, a red dot for unread items
 * and an icon loaded through ImageLoader. A null list counts as zero rows. updateData either
 * replaces the list or appends to it, then redraws every row. Row clicks are passed to the
 * callback registered with onItemClick.
 */
package com.torletec.zhuozan.dadaabcstudent.notification

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.format.formatRelativeTime
import com.torletec.zhuozan.dadaabcstudent.common.format.realImageUrl
import com.torletec.zhuozan.dadaabcstudent.model.Notification
import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference
import com.torletec.zhuozan.framwork.helper.CommonHelper
import com.torletec.zhuozan.framwork.image.ImageLoader

class NotificationAdapter(
    val context : Context,
    val msgType :Int,
    private var notificationList : List<Notification>?
) : RecyclerView.Adapter<NotificationAdapter.ViewHolder>() {
    /**
     * Stays null until onItemClick is called, and until then row clicks do nothing.
     */
    private var onItemClickCallback: ((notification : Notification,position : Int) -> Unit)? = null

    /**
     * Read on every bind to decide whether the default system notification counts as read.
     */
    private val propertyPreference = PropertyPreference(CommonHelper.context)
    /**
     * Finds the five row views once per inflated row so binding does not search for them again.
     */
    class ViewHolder: RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView)
        val typeImageView : ImageView = itemView.findViewById(R.id.notification_type_image_view)!!
        val redDotImageView : ImageView = itemView.findViewById(R.id.notification_red_dot_image_view)!!
        val typeTitleTextView : TextView = itemView.findViewById(R.id.notification_title_text_view)!!
        val contentTextView : TextView = itemView.findViewById(R.id.notification_content_text_view)!!
        val receiveTimeTextView : TextView = itemView.findViewById(R.id.notification_receive_time_text_view)!!

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return inflateItemView(parent, viewType)
    }

    private fun inflateItemView(parent: ViewGroup, viewType: Int) : ViewHolder {
        // Passes false for attachToRoot because RecyclerView attaches the row itself.
        val itemView = LayoutInflater.from(context).inflate(R.layout.notification_list_item_layout,parent,false)
        return ViewHolder(itemView)
    }

    private fun bindItem(holder: ViewHolder, position: Int){
        // When the list is null, getItemCount returns 0, so binding never reaches this point with
        // a null list.
        val notification = notificationList?.get(position)
        notification?.let { message ->
            holder.typeTitleTextView.text = message.title
            holder.contentTextView.text = message.content

            // 去掉表示今天的文字
            holder.receiveTimeTextView.text = formatRelativeTime(message.createTime * 1000L).replace(context.getString(R.string.common_today),"")

            val redDotImageView = holder.redDotImageView
            val itemView = holder.itemView
            // 检查是否是已读
            if(message.isNotificationRead()){
                // INVISIBLE keeps the dot's space in the layout, so the text does not shift
                // between read and unread rows.
                redDotImageView.visibility = View.INVISIBLE
                itemView.isSelected = true
            }else{
                // An unread item still shows as read when it is the default system notification
                // and the preference flag records that one as read. The row's selected state
                // mirrors the read state.
                if(message.isDefaultSystemNotification() && propertyPreference.isDefaultSystemNotificationRead()){
                    redDotImageView.visibility = View.INVISIBLE
                    itemView.isSelected = true
                }else{
                    redDotImageView.visibility = View.VISIBLE
                    itemView.isSelected = false
                }
            }

            // 设置 icon
            ImageLoader.load(context,message.logo.realImageUrl(),holder.typeImageView)

            // Each bind replaces the listener, so a recycled row reports the message it currently
            // shows.
            itemView.setOnClickListener {
                onItemClickCallback?.invoke(message,position)
            }
        }
    }

    fun onItemClick(callback: (notification : Notification,position : Int) -> Unit) {  onItemClickCallback = callback }

    override fun getItemCount(): Int {
        return notificationList?.size ?: 0
    }

    /**
     * With needRefresh the list is replaced, and null data gives an empty list. Otherwise non-null
     * data is appended to a non-null current list, so 10 items plus 5 gives 15. Null data leaves
     * the list and the rows unchanged.
     */
    fun updateData(data: List<Notification>?,needRefresh : Boolean){
        if(needRefresh){
            this.notificationList = data
            notifyDataSetChanged()
        }else{
            data?.let {
                this.notificationList = this.notificationList?.let { previousList ->
                    previousList + it
                }
                notifyDataSetChanged()
            }
        }
    }
}
