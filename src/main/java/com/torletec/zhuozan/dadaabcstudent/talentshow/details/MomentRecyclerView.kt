/*
 * Tracks the last visible row while scrolling and, when scrolling stops, fires paging callbacks
 * and plays the video in the first visible row. onScrolled caches the LinearLayoutManager that
 * onScrollStateChanged reads, so nothing fires before the first scroll event.
 */
package com.torletec.zhuozan.dadaabcstudent.talentshow.details

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torletec.zhuozan.dadaabcstudent.model.Moment

class MomentRecyclerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    /**
     * Fires when scrolling stops with the last visible row exactly at the middle, e.g. row 10 of
     * 20 loaded items.
     */
    var callback: (() -> Unit)? = null
    /**
     * Fires when scrolling stops on the final row, e.g. row 19 of 20.
     */
    var noMorePageCallback: (() -> Unit)? = null

    private var lastVisibleItemPosition = 0 //最后一个可见的条目
    /**
     * Starts at 0, so row 0 is treated as already playing.
     */
    private var lastPlayItemPosition = 0 //最后一个播放的条目
    private var manager: LinearLayoutManager? = null

    override fun onScrolled(dx: Int, dy: Int) {
        //lastVisibleItemPosition记录的是当前滚动界面中可见的最后一个item的索引
        manager = layoutManager as LinearLayoutManager?
        if (manager == null) {
            return
        }
        lastVisibleItemPosition = manager?.findLastVisibleItemPosition() ?: 0
    }

    override fun onScrollStateChanged(state: Int) {
        val visibleItemCount = manager?.childCount ?: 0
        val totalItemCount = manager?.itemCount ?: 0

        //当前滚动到了page的另一半
        if (visibleItemCount > 0 && state == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition == (totalItemCount / 2)) {
            callback?.invoke()
        }
        //当前滚动停止，且到了最后一页
        if (visibleItemCount > 0 && state == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition == (totalItemCount - 1)) {
            noMorePageCallback?.invoke()
        }

        // 视频播放
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // Returns early when no layout manager has been cached yet.
            val playPosition = manager?.findFirstVisibleItemPosition() ?: return
            (adapter as? MomentAdapter)?.getItem(playPosition)?.let { playVideoView(playPosition, it) }
            // The new row starts first, and the old player is released only when the row changed.
            if (playPosition != lastPlayItemPosition) {
                releaseVideoView()
                lastPlayItemPosition = playPosition
            }
        }
    }

    // 播放视频播放器
    private fun playVideoView(position: Int, moment: Moment) {
        (findViewHolderForLayoutPosition(position) as MomentAdapter.MyViewHolder)
                .videoView.start(moment, position, true)
    }

    // 释放上一个播放的视频播放器
    private fun releaseVideoView() {
        // as? yields null when the old row has no holder laid out, and then nothing is released.
        val lastVH = findViewHolderForLayoutPosition(lastPlayItemPosition) as? MomentAdapter.MyViewHolder
        lastVH?.videoView?.release()
    }
}
