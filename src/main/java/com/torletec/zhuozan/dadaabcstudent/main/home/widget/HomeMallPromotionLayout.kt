/*
 * Shows mall items as a horizontally scrolling row with the scrollbars hidden. All tiles sit
 * inside a single horizontal LinearLayout. Each call to setupHomeMallPromotion throws away the old
 * tiles and inflates one HomeMallItemView per list entry. A tap on a tile passes its index and
 * item to itemClickCallback.
 */
package com.torletec.zhuozan.dadaabcstudent.main.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.listener.callback.DadaCallback2
import com.torletec.zhuozan.dadaabcstudent.model.HomeMallItem
import com.torletec.zhuozan.widget.DensityUtils

class HomeMallPromotionLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : HorizontalScrollView(context, attrs, defStyleAttr) {

    private val contentLayout = LinearLayout(context)
    var itemClickCallback: DadaCallback2<Int, HomeMallItem, Unit>? = null

    init {
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false

        contentLayout.orientation = LinearLayout.HORIZONTAL

        // HorizontalScrollView takes only one direct child, so the tiles go into contentLayout
        // instead of into this view.
        addView(contentLayout)
    }

    fun setupHomeMallPromotion(list: List<HomeMallItem>) {
        // Clearing first makes a repeat call replace the row rather than append to it; an empty
        // list leaves the row empty.
        contentLayout.removeAllViews()
        list.forEachIndexed { index, item ->
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_home_mall, this, false) as HomeMallItemView
            itemView.setupMall(item)
            itemView.setOnClickListener {
                // The callback is read at click time, so it may be set after the row is built.
                itemClickCallback?.invoke(index, item)
            }
            val itemParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                // For three items this gives start/end margins of 20/0, 12/0 and 12/20 dp: 20dp at
                // both outer edges and 12dp between tiles, while a single item gets 20dp on both
                // sides.
                marginEnd = DensityUtils.dpToPx(context, if (index == list.size - 1) 20 else 0)
                marginStart = DensityUtils.dpToPx(context, if (index == 0) 20 else 12)
            }
            contentLayout.addView(itemView, itemParams)
        }
    }

}
