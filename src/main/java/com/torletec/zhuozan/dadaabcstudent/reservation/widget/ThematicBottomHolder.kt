/*
 * Load-more footer for thematic lists that keeps the base binding and, only for load state 2,
 * replaces the footer text with a reservation-specific end message.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.widget

import android.view.View
import com.torletec.zhuozan.dadaabcstudent.common.widget.recyclerview.holder.DaDaBottomHolder
import com.torletec.zhuozan.dadaabcstudent.reservation.R
import com.torletec.zhuozan.recyclerview.OnLoadMoreListener

internal class ThematicBottomHolder(loadMore: View) : DaDaBottomHolder(loadMore) {


    override fun bindState(loadMoreListener: OnLoadMoreListener, loadState: Int) {
        // state 2: nothing more to load
        if (loadState == 2) {
            // The base binding runs first so that the following setText is the last write to
            // content.
            super.bindState(loadMoreListener, loadState)
            content.setText(R.string.reservation_hope_more)
        } else {
            super.bindState(loadMoreListener, loadState)
        }
    }

}
