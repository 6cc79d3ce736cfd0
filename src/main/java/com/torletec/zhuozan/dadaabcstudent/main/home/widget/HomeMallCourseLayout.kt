/*
 * Rebuilds a flex row of up to three mall item views from a list and reports taps as (index, item)
 * through itemClickCallback. Each call clears the old children first.
 */
package com.torletec.zhuozan.dadaabcstudent.main.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.listener.callback.DadaCallback2
import com.torletec.zhuozan.dadaabcstudent.model.HomeMallItem
import com.google.android.flexbox.FlexboxLayout

class HomeMallCourseLayout @JvmOverloads constructor(context: Context,
                                                     attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0) : FlexboxLayout(context, attrs, defStyleAttr) {

    var itemClickCallback: DadaCallback2<Int, HomeMallItem, Unit>? = null

    fun setupHomeMallCourse(list: List<HomeMallItem>) {
        // Clearing first keeps repeated calls from adding more and more children.
        removeAllViews()
        // Show at most three items
        list.take(3).forEachIndexed { i, t ->
            run {
                // With attachToRoot set to false, inflate returns the item view itself, so it can
                // be cast and then added once.
                val view = LayoutInflater.from(context).inflate(R.layout.item_home_mall, this, false) as HomeMallItemView
                view.setupMall(t)
                view.setOnClickListener {
                    // Since take keeps the start of the list, i is also the item's position in the
                    // full list.
                    itemClickCallback?.invoke(i, t)
                }
                addView(view)
            }
        }
    }
}
