/*
 * Footer row for a paged list that turns an integer load state into text, spinner and tap
 * behaviour, and asks the OnLoadMoreListener for the next page. bindState is the only entry point:
 * state 1 starts a load at once, state 2 shows the end-of-list message, state 3 shows an error
 * with tap-to-retry, and any other value changes nothing.
 */
package com.torletec.zhuozan.dadaabcstudent.common.widget.recyclerview.holder

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.torletec.zhuozan.dadaabcstudent.common.R
import com.torletec.zhuozan.recyclerview.OnLoadMoreListener
import com.torletec.zhuozan.recyclerview.holder.FooterHolder

/**
 * Open so subclasses can reuse the three-state footer and reach the message view through the
 * protected content field.
 */
open class DaDaBottomHolder(bottomView: View) : FooterHolder(bottomView) {
    private val pb: ProgressBar

    private val container: LinearLayout
    protected val content: TextView
    /**
     * Retry handler, created on the first failed bind and then reused, so it keeps the
     * loadMoreListener passed at that first failure.
     */
    private var listener: View.OnClickListener? = null

    init {
        pb = itemView.findViewById(R.id.progressbar)
        container = itemView.findViewById(R.id.footerContainer)
        content = itemView.findViewById(R.id.content)
    }

    override fun bindState(loadMoreListener: OnLoadMoreListener, loadState: Int) {
        when (loadState) {
            // loading
            1 -> {
                content.visibility = View.VISIBLE
                content.setText(R.string.common_bottom_loading)
                container.setOnClickListener(null)
                pb.visibility = View.VISIBLE
                // Binding in the loading state fires the request itself, so every bind with state
                // 1 calls onLoadMore again.
                loadMoreListener.onLoadMore()
            }

            // no more data
            2 -> {
                pb.visibility = View.GONE
                container.visibility = View.VISIBLE
                container.setOnClickListener(null)
                content.setText(R.string.common_no_more_data)
            }

            // load failed, tap to retry
            3 -> {
                container.visibility = View.VISIBLE
                pb.visibility = View.GONE
                content.setText(R.string.power_recycler_load_error)
                // Later failures reuse the handler built here instead of allocating a new one.
                if (listener == null) {
                    listener = View.OnClickListener {
                        content.setText(R.string.common_bottom_loading_error)
                        pb.visibility = View.VISIBLE
                        loadMoreListener.onLoadMore()
                    }
                }
                container.setOnClickListener(listener)
            }
        }
    }
}
