/*
 * Binds a nullable list of ProblemInfo to RecyclerView rows showing each item's title and creation
 * time. When the adapter's type is the in-progress value, it also shows a coloured status tag.
 * Tapping a row passes the item's url to ActivityHolder.navigate. updateData either replaces the
 * list or appends a page to it, and in both cases redraws every row with notifyDataSetChanged.
 */
package com.torletec.zhuozan.dadaabcstudent.myProblem

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.ActivityHolder
import com.torletec.zhuozan.dadaabcstudent.model.ProblemInfo
import com.torletec.zhuozan.framwork.util.DateFormatter

class MyProblemAdapter(problems: List<ProblemInfo>?
                       , private val context: Context?
                       , private val type: Int) :RecyclerView.Adapter<MyProblemAdapter.ViewHolder>(){
    companion object {
        /**
         * Compared against the constructor's type in onBindViewHolder. Only this value makes rows
         * show the status tag.
         */
        const val IN_PROGRESS_FRAGMENT = 1
    }

    /**
     * The setter is private, so only updateData can swap this list. A null list gives an item
     * count of 0.
     */
    var problems: List<ProblemInfo>? = problems
        private set

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.myproblem_list_item_layout,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return problems?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // 数据为空直接拦截
        problems?: return
        val problem = problems?.get(position)
        problem?.let {pro ->
            // 设置标题
            holder.title.text = pro.title
            // 发表在
            holder.time.text = DateFormatter.format(pro.createTime.toLong() * 1000, String.format("%s %s"
                    , context?.getString(R.string.date_format_year_month_day)
                    , "HH:mm"))

            // 只有进行中的列表需要显示问题状态
            if (type != IN_PROGRESS_FRAGMENT) {
                // Hiding the tag explicitly matters because rows are recycled and could otherwise
                // keep a tag shown for an earlier item.
                holder.status.visibility = View.GONE
            } else {
                // Status "1" gets a blue tag and "2" a red one, both labelled with statusName. Any
                // other status hides the tag, so every branch sets visibility.
                when (pro.questionStatus) {
                    "1" -> {
                        holder.status.text = pro.statusName
                        holder.status.setBackgroundResource(R.drawable.bg_corners_blue)
                        holder.status.visibility = View.VISIBLE
                    }

                    "2" -> {
                        holder.status.text = pro.statusName
                        holder.status.setBackgroundResource(R.drawable.bg_corners_red)
                        holder.status.visibility = View.VISIBLE
                    }

                    else ->
                        // 其他状态不显示
                        holder.status.visibility = View.GONE
                }
            }

            // The listener is replaced on each bind, so it always captures the item now at this
            // position.
            holder.myProblemLayout.setOnClickListener {
                ActivityHolder.navigate(pro.url)
            }
        }
    }

    /**
     * With needRefresh, the given list replaces the current one, and a null list clears it.
     * Otherwise a null list is ignored, and a non-null list is appended with plus, which builds a
     * new list rather than mutating the old one.
     */
    fun updateData(data: List<ProblemInfo>?, needRefresh: Boolean) {
        if (needRefresh) {
            problems = data
            notifyDataSetChanged()
        } else {
            data ?: return
            problems = problems?.plus(data)
            notifyDataSetChanged()
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view){
        /**
         * The views are looked up once per inflated row and reused on every later bind.
         */
        val title: TextView = view.findViewById(R.id.myProblemTitle)!!
        val time: TextView = view.findViewById(R.id.myProblemTime)!!
        val status: TextView = view.findViewById(R.id.myProblemStatus)!!
        val myProblemLayout: RelativeLayout = view.findViewById(R.id.myProblemLayout)!!
    }

}
