/*
 * Shows a bottom sheet that lists every EnvType description plus one extra row that toggles API
 * debug logging, and reports taps through a callback registered with onConditionSelected. The list
 * and its adapter are built during construction, so the callback can be attached right after
 * creating the dialog. In landscape the window is narrowed and the sheet's peek height is set
 * before showing. Environment rows report their position with debug false, while the extra row
 * flips the stored debug flag and reports the current position with debug true.
 */
package com.torletec.zhuozan.framwork.widget.envbutton

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torletec.zhuozan.framwork.helper.CommonHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.math.roundToInt

class EnvBottomSheetDialog internal constructor(
    context: Context,
    private var currentPosition: Int
) : BottomSheetDialog(context) {
    private val listView = RecyclerView(context)
    /**
     * Orientation is read once at construction, and onCreate and show both rely on this stored
     * value.
     */
    private val isLandScape = context.resources.configuration.orientation ==
        Configuration.ORIENTATION_LANDSCAPE

    // TODO: Use dimension
    private val padding = (20 * context.resources.displayMetrics.density).roundToInt()
    /**
     * 320 dp in pixels; for example, density 2 gives 640 px.
     */
    private val landscapePeekHeight = (320 * context.resources.displayMetrics.density).roundToInt()
    /**
     * Two thirds of the screen width; for example, a 1920 px wide screen gives 1280 px.
     */
    private val landscapeWidth =
        (context.resources.displayMetrics.widthPixels * 2f / 3f).roundToInt()

    private var adapter: EnvOptionAdapter? = null

    init {
        setContentView(listView)
        setAdapter()
    }

    /**
     *
     * @param position：position, debug：控制网络Log显示
     */
    fun onConditionSelected(callback: (position: Int, debug: Boolean) -> Unit) {
        // The adapter is assigned in init, so this always reaches it, and a second call replaces
        // the earlier callback.
        adapter?.selectedCallback = callback
    }

    private fun setAdapter() {
        listView.layoutManager = LinearLayoutManager(context)
        adapter = EnvOptionAdapter(padding, currentPosition)
        listView.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isLandScape) {
            window?.setLayout(landscapeWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun show() {
        // 横屏时限制宽度并设置展开高度
        if (isLandScape) {
            window?.setLayout(landscapeWidth, ViewGroup.LayoutParams.MATCH_PARENT)
            // After setContentView the list's parent is the sheet container, and
            // BottomSheetBehavior.from needs the view that carries the behavior.
            val bottomSheetBehavior = BottomSheetBehavior.from(listView.parent as View)
            bottomSheetBehavior.peekHeight = landscapePeekHeight
        }
        super.show()
    }

    override fun hide() {
        super.hide()
        // Hiding also dismisses, so the dialog is not kept around hidden.
        dismiss()
    }

    private class EnvOptionAdapter(
        val padding: Int,
        val defaultPosition: Int
    ) : RecyclerView.Adapter<EnvViewHolder>() {
        /**
         *
         * @param position：position, debug：控制网络Log显示
         */
        var selectedCallback: ((position: Int, debug: Boolean) -> Unit)? = null

        /**
         * Rows follow EnvType declaration order, so row i stands for EnvType.values()[i].
         */
        private val envList = EnvType.values().map { it.description }
        private val envPreferenceFactory = EnvPreferenceFactory(CommonHelper.context)

        override fun onBindViewHolder(holder: EnvViewHolder, position: Int) {
            // Positions below envList.size are environments, and position envList.size is the
            // debug row.
            if (position < envList.size) {
                holder.textView?.text = envList[position]

                // 文字颜色高亮默认设置，不可点击状态
                if (position == defaultPosition) {
                    holder.textView?.setTextColor(Color.BLUE)
                } else {
                    holder.textView?.setTextColor(Color.BLACK)
                }

                holder.itemView.setOnClickListener {
                    // A tap on the current environment is ignored unless it is the last one. With
                    // 3 environments and default 1, taps on 0 and 2 report and a tap on 1 does
                    // not; with default 2, a tap on 2 still reports.
                    if (holder.adapterPosition != defaultPosition || holder.adapterPosition == envList.size - 1) {
                        selectedCallback?.invoke(holder.adapterPosition, false)
                    }
                }
            } else {
                holder.textView?.text = "API 调试日志"

                // The handler toggles this value as read at bind time, and the colour changes only
                // when the row is bound again.
                val debugEnabled = envPreferenceFactory.isDebugEnabled()
                if (debugEnabled) {
                    holder.textView?.setTextColor(Color.RED)
                } else {
                    holder.textView?.setTextColor(Color.BLACK)
                }

                holder.itemView.setOnClickListener {
                    envPreferenceFactory.setDebugEnabled(!debugEnabled)
                    selectedCallback?.invoke(defaultPosition, true)
                }
            }
        }

        /**
         * For example, 3 environment types give 4 rows.
         */
        override fun getItemCount(): Int = envList.size + 1 //因为多了一项Api

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EnvViewHolder {
            val view = TextView(parent.context)
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Vertical padding is half the horizontal padding; at density 2 that is 40 px at the
            // sides and 20 px at the top and bottom.
            view.setPadding(padding, padding / 2, padding, padding / 2)
            return EnvViewHolder(view)
        }
    }

    private class EnvViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * This is null for a non-TextView item, but onCreateViewHolder always creates a TextView.
         */
        val textView = itemView as? TextView
    }
}
