/*
 * Binds a fixed list of areas to the platform's single-line list rows and reports a tapped row to
 * the one listener set.
 */
package com.torletec.zhuozan.dadaabcstudent.common.widget.area

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torletec.zhuozan.dadaabcstudent.model.Area

/**
 * 地区列表: 每行显示地区名和区号, 点击回调所选地区
 */
class BestChoiceAdapter(private val context: Context, private val areas: List<Area>) :
        RecyclerView.Adapter<BestChoiceAdapter.AreaHolder>() {

    /**
     * Null until set; until then, taps on rows do nothing.
     */
    private var areaChosenListener: ((Area) -> Unit)? = null

    fun setOnAreaChosenListener(listener: (Area) -> Unit) {
        areaChosenListener = listener
    }

    /**
     * The root of the stock layout is a TextView, so the cast holds and the holder keeps that view
     * directly.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            AreaHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

    override fun onBindViewHolder(holder: AreaHolder, position: Int) {
        val area = areas[position]
        // Both names come first, then the code with a plus sign; for example, a code of 44 shows
        // as "+44" at the end.
        holder.textView.text = "${area.cn} ${area.en} +${area.code}"
        // The listener is set on every bind, so a recycled row reports the area it now shows.
        holder.textView.setOnClickListener { areaChosenListener?.invoke(area) }
    }

    override fun getItemCount() = areas.size

    class AreaHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)
}
