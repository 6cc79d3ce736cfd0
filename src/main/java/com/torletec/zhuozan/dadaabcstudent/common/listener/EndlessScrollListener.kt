/*
 * Scroll listener that calls a stored load-more callback once the last visible row comes within
 * threshold rows of the end.
 */
package com.torletec.zhuozan.dadaabcstudent.common.listener

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page when a list scrolled downwards shows one of its last items.
 */
class EndlessScrollListener(private val threshold: Int = 2) : RecyclerView.OnScrollListener() {

    private var onLoadMore: (() -> Unit)? = null

    fun setOnLoadMore(onLoadMore: () -> Unit) {
        this.onLoadMore = onLoadMore
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (dy <= 0) {
            return
        }
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val itemCount = layoutManager.itemCount
        // With threshold 2 and 20 items, it fires when the last visible position reaches 17. No
        // loading flag is kept, so every downward scroll event in that range calls it again.
        if (itemCount > 0 && layoutManager.findLastVisibleItemPosition() >= itemCount - 1 - threshold) {
            onLoadMore?.invoke()
        }
    }
}
