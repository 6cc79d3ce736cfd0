/*
 * Shows the user's picture books as a grid: recently read books first, then pages of older ones,
 * each run under a time row, with a recommendation grid when there is nothing to list. onCreate
 * wires both grids and the refresh controls, then loadData asks the presenter for the recent list.
 * The presenter answers through showRecentList and then showLongerAgoList, which appends pages
 * while pageNumber tracks the next page to ask for. An empty list after paging switches to the
 * recommendation group through showEmpty, and failures show a placeholder whose retry reruns
 * loadData.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.list.picture

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import com.torletec.zhuozan.base.di.Injectable
import com.torletec.zhuozan.dadaabcstudent.audiobook.AudioBookBaseActivity
import com.torletec.zhuozan.dadaabcstudent.audiobook.R
import com.torletec.zhuozan.dadaabcstudent.audiobook.details.AudioBookDetailsActivity
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.ListTimelineDecoration
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookLongerAgoListModel
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookMyListModel
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookPictureRecommendModel
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookRecentListModel
import com.torletec.zhuozan.widget.DensityUtils
import com.torletec.zhuozan.framwork.util.ViewUtils
import com.torletec.zhuozan.recyclerview.OnLoadMoreListener
import com.torletec.zhuozan.recyclerview.decoration.GridSpacingDecoration
import kotlinx.android.synthetic.main.audio_book_activity_picture_book_list.*

/**
 * 我的绘本：最近读过的和更早读过的绘本，没有时显示推荐
 */
class PictureBookListActivity : AudioBookBaseActivity<PictureBookListContract.Presenter>(), Injectable, PictureBookListContract.View {

    // Starts the screen with no extras; everything it shows is fetched on create.
    companion object {
        fun navigate(context: Context) {
            context.startActivity(Intent(context, PictureBookListActivity::class.java))
        }
    }

    private val listAdapter = PictureBookListAdapter()
    private val recommendAdapter = PictureBookListRecommendAdapter()
    // Next page of the older list to request. loadData resets it to 1, and it advances only when
    // showLongerAgoList accepts a non-empty page.
    private var pageNumber = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.audio_book_activity_picture_book_list)

        // Three columns, with a time row spanning all three so it sits on its own line: a time row
        // at position 0 takes 3 spans and the next three books take 1 each. The size check gives
        // positions past the data list one span.
        pictureBookRecycler.layoutManager = GridLayoutManager(this, 3).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int =
                    if (position < listAdapter.dataList.size && listAdapter.dataList[position].courseId == 0) 3 else 1
            }
        }
        pictureBookRecycler.addItemDecoration(ListTimelineDecoration(this))
        pictureBookRecycler.adapter = listAdapter
        listAdapter.onBookClickListener = { item -> AudioBookDetailsActivity.start(this, item.courseId) }
        // Load-more asks for the page pageNumber currently holds; the counter moves on only when
        // that page arrives.
        listAdapter.setLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                presenter.loadMore(pageNumber)
            }
        })

        pictureBookRecommendList.layoutManager = GridLayoutManager(this, 3)
        pictureBookRecommendList.addItemDecoration(GridSpacingDecoration(DensityUtils.dp2px(this, 12), 3, false).build())
        // This empty view is what showRecommendList reveals when no recommendations come back.
        recommendAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.audio_book_item_audio_book_result_recommend_empty, null, false))
        pictureBookRecommendList.adapter = recommendAdapter
        recommendAdapter.bookImgOnClickListener = { _, _, item -> AudioBookDetailsActivity.start(this, item.courseId) }
        pictureBookRecommendRefreshBtn.setOnClickListener { presenter.loadRecommendList() }

        // Pull to refresh restarts from the recent list and page 1, like the first load.
        pictureBookRefreshLayout.setOnRefreshListener { loadData() }
        loadData()
    }

    private fun loadData() {
        pageNumber = 1
        presenter.loadData()
    }

    /**
     * Books come in reading order; a time row starts each run of books read at the same time.
     */
    private fun withTimeRows(books: List<AudioBookMyListModel>, lastTime: String?): List<AudioBookMyListModel> {
        val rows = mutableListOf<AudioBookMyListModel>()
        // Seeding with lastTime lets an appended page continue the previous run. If the list ends
        // with a book whose time is "Yesterday" and the new page starts with the same time, no
        // second time row is added.
        var time = lastTime
        books.forEach { book ->
            if (book.time != time) {
                time = book.time
                rows.add(AudioBookMyListModel(time = book.time))
            }
            rows.add(book)
        }
        return rows
    }

    override fun showRecentList(model: AudioBookRecentListModel) {
        pictureBookPlaceholder.hide()
        ViewUtils.setVisible(pictureBookRecycler, true)
        ViewUtils.setVisible(pictureBookRecommendGroup, false)
        listAdapter.setNewData(withTimeRows(model.list, null))
    }

    override fun showLongerAgoList(model: AudioBookLongerAgoListModel) {
        pictureBookRefreshLayout.isRefreshing = false
        // A page is taken only while pageNumber has not passed totalPage. With totalPage 3, a
        // response arriving when pageNumber is already 4 is dropped.
        if (model.data.isNotEmpty() && pageNumber <= model.totalPage) {
            listAdapter.addData(withTimeRows(model.data, listAdapter.dataList.lastOrNull()?.time))
            pageNumber++
        }
        // Load-more ends once the server reports that the current page is the last, whether or not
        // this page was added.
        listAdapter.setLoadMoreEnd(model.currentPage >= model.totalPage)
        if (listAdapter.dataList.isEmpty()) {
            showEmpty()
        }
    }

    override fun showEmpty() {
        pictureBookRefreshLayout.isRefreshing = false
        ViewUtils.setVisible(pictureBookRecycler, false)
        // Recommendations are fetched only when the group turns visible, so a second empty result
        // does not reload them.
        if (!ViewUtils.isVisible(pictureBookRecommendGroup)) {
            presenter.loadRecommendList()
        }
        ViewUtils.setVisible(pictureBookRecommendGroup, true)
    }

    override fun showRecommendList(list: List<AudioBookPictureRecommendModel>?) {
        pictureBookRecommendRefreshBtn.stopRefreshAnimation()
        if (list.isNullOrEmpty()) {
            recommendAdapter.showEmptyView()
        }
        list?.let { recommendAdapter.setNewData(it) }
    }

    override fun showError() {
        pictureBookRefreshLayout.isRefreshing = false
        pictureBookPlaceholder.showError { loadData() }
    }
}
