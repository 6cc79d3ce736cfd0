/*
 * A vertical layout whose first child is a full-width HomeBlockHeaderView, so any content added
 * later sits below it. The title and title size are forwarded to the header. Clicks on the
 * header's more view reach a callback registered through onMoreViewClicked, which also makes that
 * view visible. Subclasses reach the header through getHeaderLayout.
 */
package com.torletec.zhuozan.dadaabcstudent.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

open class HomeBlockLayout @JvmOverloads constructor(context: Context,
                                                     attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {
    private val headerView:HomeBlockHeaderView

    /**
     * Invoked when the header's more view is clicked.
     */
    private var moreViewClickCallback: (() -> Unit)? = null

    init {
        orientation = VERTICAL
        headerView = HomeBlockHeaderView(context)
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The listener is set once and reads the callback at click time, so a callback registered
        // or replaced later takes effect; with none, the click is only tracked.
        headerView.moreView.setOnClickListener(View.OnClickListener {v->
            moreViewClickCallback?.let { action ->
                action.invoke()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        })
        addView(headerView, params)

    }

    var title: String
        get() = headerView.title
        set(value) {
            headerView.title = value
        }


    protected fun getHeaderLayout(): HomeBlockHeaderView {
        return headerView
    }

    fun setTitleSize(size: Float) {
        headerView.setTitleSize(size)
    }

    /**
     * Calling this again replaces the earlier callback.
     */
    fun onMoreViewClicked(clickedCallback: () -> Unit) {
        headerView.moreView.visibility = View.VISIBLE
        moreViewClickCallback = clickedCallback
    }

}
