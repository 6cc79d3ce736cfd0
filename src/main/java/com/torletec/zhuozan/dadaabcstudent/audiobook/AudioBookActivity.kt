/*
 * Drives the audio book home screen: a banner and recommended topics, a drawer of four filters,
 * and a two-column paged book grid, all filled through the presenter's View callbacks. loadAll
 * resets to page 1 and requests topics, filter rules and the first book page; pull-to-refresh and
 * the error placeholder call it again. A drawer result replaces filterResult and reloads only the
 * book list from page 1, while load-more requests pageNumber, which showBookList moves to one past
 * the page received. The options menu opens the likes list only after a login check passes.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.torletec.zhuozan.base.di.Injectable
import com.torletec.zhuozan.dadaabcstudent.audiobook.details.AudioBookDetailsActivity
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.likes.MyPictureLikesListActivity
import com.torletec.zhuozan.dadaabcstudent.audiobook.widget.AudioBookAdapter
import com.torletec.zhuozan.dadaabcstudent.audiobook.widget.AudioBookBannerAdapter
import com.torletec.zhuozan.dadaabcstudent.audiobook.widget.AudioBookDrawerClickCallback
import com.torletec.zhuozan.dadaabcstudent.audiobook.widget.AudioBookDrawerView
import com.torletec.zhuozan.dadaabcstudent.common.LoginHelper
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookFilterResult
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookFilterRule
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookList
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookTopic
import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference
import com.torletec.zhuozan.widget.DensityUtils
import com.torletec.zhuozan.framwork.util.ViewUtils
import com.torletec.zhuozan.recyclerview.OnLoadMoreListener
import com.torletec.zhuozan.recyclerview.decoration.GridSpacingDecoration
import kotlinx.android.synthetic.main.audio_book_activity_audio_book.*

/**
 * 有声绘本首页：banner、专题、功能入口、筛选抽屉和绘本列表
 */
@Route(path = "/audiobook/list")
class AudioBookActivity : AudioBookBaseActivity<AudioBookContract.Presenter>(), Injectable, AudioBookContract.View {

    lateinit var propertyPreference: PropertyPreference

    private val bookAdapter = AudioBookAdapter()
    private lateinit var bannerAdapter: AudioBookBannerAdapter
    // Starts with all four criteria at 0; the drawer replaces it whole, and fetchBookList passes
    // its level, theme, series and history in that order.
    private var filterResult = AudioBookFilterResult(0, 0, 0, 0)
    // Next page to request, counting from 1; reset to 1 on every full reload or filter change and
    // set by showBookList to one past the page it received.
    private var pageNumber = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.audio_book_activity_audio_book)

        bannerAdapter = AudioBookBannerAdapter(this, arrayListOf())
        audioBookBanner.adapter = bannerAdapter

        audioBookRecycler.layoutManager = GridLayoutManager(this, 2)
        // A 12dp spacing converted to pixels, with 2 spans to match the grid layout manager.
        audioBookRecycler.addItemDecoration(GridSpacingDecoration(DensityUtils.dp2px(this, 12), 2, false).build())
        audioBookRecycler.isNestedScrollingEnabled = false
        audioBookRecycler.adapter = bookAdapter
        bookAdapter.setOnItemClickListener { _, _, item ->
            AudioBookDetailsActivity.start(this, item.courseId)
        }
        // Load-more requests whatever pageNumber showBookList last left.
        bookAdapter.setLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                fetchBookList()
            }
        })

        audioBookDrawerView.audioBookDrawerClickCallback = object : AudioBookDrawerClickCallback {
            // Closes the drawer, keeps the chosen filters, marks the filter button selected when
            // any filter is set, and restarts the book list at page 1; topics and filter rules are
            // not reloaded.
            override fun setResult(result: AudioBookFilterResult) {
                audioBookDrawerLayout.closeDrawer(GravityCompat.END)
                filterResult = result
                audioBookFilterText.isSelected = audioBookDrawerView.hasSelectAnyFilter()
                pageNumber = 1
                fetchBookList()
            }
        }
        audioBookFilterText.setOnClickListener {
            audioBookDrawerView.applySelectedState()
            audioBookDrawerLayout.openDrawer(GravityCompat.END)
        }

        audioBookRefreshLayout.setOnRefreshListener {
            loadAll()
        }
        loadAll()
    }

    private fun loadAll() {
        // Reset first so that fetchBookList below asks for page 1.
        pageNumber = 1
        presenter.fetchTopic()
        presenter.fetchFilterRule()
        fetchBookList()
    }

    private fun fetchBookList() {
        // Sort is always passed as 0 from this screen.
        presenter.fetchBookList(filterResult.level, filterResult.theme, filterResult.series, filterResult.history, 0, pageNumber)
    }

    override fun showTopic(topic: AudioBookTopic) {
        // Each section hides when its list is empty, so an empty banner list hides the banner.
        ViewUtils.setVisible(audioBookBanner, topic.banners.isNotEmpty())
        bannerAdapter.setData(topic.banners)
        ViewUtils.setVisible(audioBookRecommendLayout, topic.list.isNotEmpty())
        audioBookRecommendLayout.setupIntroduces(topic.list)
    }

    // A topic failure hides both top sections and leaves the book list as it is.
    override fun showTopicError() {
        ViewUtils.setVisible(audioBookBanner, false)
        ViewUtils.setVisible(audioBookRecommendLayout, false)
    }

    override fun showFilterRule(filterRule: AudioBookFilterRule) {
        // The drawer gets a mutable copy of each rule list, in the order history, level, theme,
        // series.
        audioBookDrawerView.updateData(AudioBookDrawerView.FilterType.TYPE_HISTORY, filterRule.history.toMutableList())
        audioBookDrawerView.updateData(AudioBookDrawerView.FilterType.TYPE_LEVEL, filterRule.level.toMutableList())
        audioBookDrawerView.updateData(AudioBookDrawerView.FilterType.TYPE_THEME, filterRule.theme.toMutableList())
        audioBookDrawerView.updateData(AudioBookDrawerView.FilterType.TYPE_SERIES, filterRule.series.toMutableList())
    }

    override fun showBookList(bookList: AudioBookList, firstPage: Boolean) {
        // Any reply ends the refresh spinner and hides the placeholder.
        audioBookRefreshLayout.isRefreshing = false
        audioBookPlaceholder.hide()
        // A first page replaces the grid's items; any later page is appended.
        if (firstPage) {
            bookAdapter.setNewData(bookList.list)
        } else {
            bookAdapter.addData(bookList.list)
        }
        // Example: page 3 of 3 ends load-more and sets pageNumber to 4, while page 2 of 3 keeps it
        // open and makes the next request ask for page 3.
        bookAdapter.setLoadMoreEnd(bookList.currentPage >= bookList.totalPage)
        pageNumber = bookList.currentPage + 1
    }

    override fun showBookListError(firstPage: Boolean) {
        audioBookRefreshLayout.isRefreshing = false
        // A failed first page shows a retry that reruns loadAll. A failed later page leaves
        // pageNumber unchanged, so the next load-more asks for the same page again.
        if (firstPage) {
            audioBookPlaceholder.showError {
                loadAll()
            }
        } else {
            bookAdapter.setLoadMoreEnd(false)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(0, R.id.audioBookMenuMyLikes, 0, R.string.audio_book_my_picture_likes_title)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.audioBookMenuMyLikes) {
            // The likes list opens only when the login check emits true; the menu click counts as
            // handled either way.
            LoginHelper().checkLogin(this, fromPage = "有声绘本-我的收藏").subscribe { loginResult ->
                if (loginResult) {
                    startActivity(Intent(this, MyPictureLikesListActivity::class.java))
                }
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Back first closes an open filter drawer and leaves the screen only when the drawer is
        // already closed.
        if (audioBookDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            audioBookDrawerLayout.closeDrawer(GravityCompat.END)
        } else {
            super.onBackPressed()
        }
    }
}
