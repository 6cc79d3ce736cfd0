/*
 * Row-tap callback in which the view and the position may arrive as null.
 */
package com.torletec.zhuozan.dadaabcstudent.common.adapter.listener

import android.view.View

/**
 * A tap on a list row: the row's view, its position and its item.
 */
interface ItemClickListener<T> {
    fun onItemClick(itemView: View?, itemPos: Int?, item: T)
}
