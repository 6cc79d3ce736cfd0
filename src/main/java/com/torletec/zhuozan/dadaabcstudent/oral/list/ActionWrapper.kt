package com.torletec.zhuozan.dadaabcstudent.oral.list

import com.torletec.zhuozan.recyclerview.OnLoadMoreListener

// Adapts a Kotlin function to the load-more listener interface.
internal class ActionWrapper(private val action: () -> Unit) : OnLoadMoreListener {

    /**
     * Each load-more callback simply runs the wrapped function.
     */
    override fun onLoadMore() {
        action.invoke()
    }

}
