/*
 * Shows every published dub in a list with pull-to-refresh, load-more paging and a filter drawer;
 * likes and withdrawals of one's own dubs go to the presenter, which answers through the View
 * methods below. Two fields drive every request: filterResult supplies level, age and author, and
 * pageNumber is the page asked for next. Filtering, refreshing and retrying after a first-page
 * error all reset pageNumber to 1, which makes the result replace the list; each success sets it
 * to currentPage + 1.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.function

import android.os.Bundle
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.torletec.zhuozan.base.di.Injectable
import com.torletec.zhuozan.dadaabcstudent.audiobook.AudioBookBaseActivity
import com.torletec.zhuozan.dadaabcstudent.audiobook.R
import com.torletec.zhuozan.dadaabcstudent.audiobook.function.widget.CircleOfDubbingDrawerView
import com.torletec.zhuozan.dadaabcstudent.audiobook.function.widget.DubbingCircleAdapter
import com.torletec.zhuozan.dadaabcstudent.model.CircleOfDubbingFilterRule
import com.torletec.zhuozan.dadaabcstudent.model.DubbingCircleList
import com.torletec.zhuozan.dadaabcstudent.model.DubbingFilterResult
import com.torletec.zhuozan.framwork.util.ViewUtils
import com.torletec.zhuozan.recyclerview.OnLoadMoreListener
import kotlinx.android.synthetic.main.audio_book_activity_circle_of_dubbing.*

/**
 * 配音圈：所有人发布的配音，可筛选、点赞，自己的配音可撤回
 */
class CircleOfDubbingActivity : AudioBookBaseActivity<CircleOfDubbingContract.Presenter>(), Injectable, CircleOfDubbingContract.View {

    private val circleAdapter = DubbingCircleAdapter()
    // All ids start at 0; fetchDubbingList turns author 0 into null but sends level and age 0 as
    // they are.
    private var filterResult = DubbingFilterResult(0, 0, 0)
    private var pageNumber = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.audio_book_activity_circle_of_dubbing)

        circleRecycler.layoutManager = LinearLayoutManager(this)
        circleRecycler.adapter = circleAdapter
        // Asks for pageNumber as set by the last successful page.
        circleAdapter.setLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                fetchDubbingList()
            }
        })
        // Only the request is sent; the row is not changed here.
        circleAdapter.dubLikeCallback = { dubId -> presenter.giveLike(dubId) }
        circleAdapter.unPublishDubCallback = { dubId, position -> presenter.unPublishDub(dubId, position) }

        // Closes the drawer, keeps the choice, marks the filter text selected if any filter is
        // chosen, and reloads from page 1 so the list is replaced.
        circleDrawerView.dubbingFilterCallback = { result ->
            circleDrawerLayout.closeDrawer(GravityCompat.END)
            filterResult = result
            circleFilterText.isSelected = circleDrawerView.hasSelectAnyFilter()
            pageNumber = 1
            fetchDubbingList()
        }
        circleFilterText.setOnClickListener {
            circleDrawerView.scrollToLastState()
            circleDrawerLayout.openDrawer(GravityCompat.END)
        }
        circleRefreshLayout.setOnRefreshListener {
            pageNumber = 1
            fetchDubbingList()
        }

        // Both requests are asynchronous, so the rules and the first page may arrive in either
        // order.
        presenter.fetchFilterRule()
        fetchDubbingList()
    }

    private fun fetchDubbingList() {
        // For example author 0 sends null and author 7 sends 7; sortRule is always 0.
        val authorId = if (filterResult.author == 0) null else filterResult.author
        presenter.fetchDubbingList(filterResult.level, filterResult.age, authorId, 0, pageNumber)
    }

    override fun showFilterRule(filterRule: CircleOfDubbingFilterRule) {
        circleDrawerView.setupData(CircleOfDubbingDrawerView.TYPE.TYPE_LEVEL, filterRule.level.toMutableList())
        circleDrawerView.setupData(CircleOfDubbingDrawerView.TYPE.TYPE_AGE, filterRule.age.toMutableList())
        circleDrawerView.setupData(CircleOfDubbingDrawerView.TYPE.TYPE_AUTHOR, filterRule.author.toMutableList())
    }

    override fun showDubbingList(dubbingList: DubbingCircleList, firstPage: Boolean) {
        // Ends the refresh spinner for refreshes and load-more pages alike.
        circleRefreshLayout.isRefreshing = false
        circlePlaceholder.hide()
        if (firstPage) {
            circleAdapter.setNewData(dubbingList.list)
        } else {
            circleAdapter.addData(dubbingList.list)
        }
        // For example page 3 of 3 ends load more; pageNumber still moves to 4.
        circleAdapter.setLoadMoreEnd(dubbingList.currentPage >= dubbingList.totalPage)
        pageNumber = dubbingList.currentPage + 1
        // Emptiness is judged on the whole adapter list, not just this page.
        val empty = circleAdapter.dataList.isEmpty()
        ViewUtils.setVisible(circleEmptyView, empty)
        ViewUtils.setVisible(circleRecycler, !empty)
    }

    override fun showDubbingListError(firstPage: Boolean) {
        circleRefreshLayout.isRefreshing = false
        // A first-page failure offers a placeholder retry from page 1; a later one leaves load
        // more open so the same page can be tried again.
        if (firstPage) {
            circlePlaceholder.showError {
                pageNumber = 1
                fetchDubbingList()
            }
        } else {
            circleAdapter.setLoadMoreEnd(false)
        }
    }

    override fun showUnPublishSuccess(position: Int) {
        // The position was captured when the withdrawal was asked for; if the list has changed
        // size since, an out-of-range position is skipped.
        if (position in 0 until circleAdapter.dataList.size) {
            circleAdapter.dataList.removeAt(position)
            circleAdapter.notifyItemRemoved(position)
        }
        if (circleAdapter.dataList.isEmpty()) {
            ViewUtils.setVisible(circleEmptyView, true)
            ViewUtils.setVisible(circleRecycler, false)
        }
    }

    override fun onBackPressed() {
        // Back closes an open filter drawer before leaving the screen.
        if (circleDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            circleDrawerLayout.closeDrawer(GravityCompat.END)
        } else {
            super.onBackPressed()
        }
    }
}
