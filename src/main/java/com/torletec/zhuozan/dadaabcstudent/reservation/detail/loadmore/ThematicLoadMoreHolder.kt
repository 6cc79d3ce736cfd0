/*
 * For load state 2 the base binding runs and then the content text is cleared, so that state shows
 * no text; every other state keeps the base behaviour.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.detail.loadmore

import android.view.View

import com.torletec.zhuozan.dadaabcstudent.common.widget.recyclerview.holder.DaDaBottomHolder
import com.torletec.zhuozan.recyclerview.OnLoadMoreListener

class ThematicLoadMoreHolder(loadMore: View): DaDaBottomHolder(loadMore) {

    override fun bindState(loadMoreListener: OnLoadMoreListener, loadState: Int) {
        if (loadState == 2) {
            super.bindState(loadMoreListener, loadState)
            // This runs after the base binding, so the empty text is what stays on screen.
            content.text = ""
        }else {
            super.bindState(loadMoreListener, loadState)
        }
    }
}
