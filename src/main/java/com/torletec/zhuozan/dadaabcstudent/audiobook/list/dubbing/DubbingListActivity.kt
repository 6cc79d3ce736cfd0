/*
 * Shows one user's dubbing works as a three-column timeline grid under a profile header. When that
 * list is empty, it shows a recommendation grid instead. onCreate reads the user id and asks the
 * presenter for data; the presenter then reports back through the show/give callbacks. pageNumber
 * and loadedCount are shared across refresh, showRecentDubbing and showLongerAgoDubbing.
 * showRecentDubbing must set loadedCount before the first page of older dubbing arrives, because
 * that page folds the count into the adapter's totalCount. A like request remembers the tapped row
 * so that its success or error callback can update that row in place.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.list.dubbing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torletec.zhuozan.base.di.Injectable
import com.torletec.zhuozan.dadaabcstudent.audiobook.AudioBookActivity
import com.torletec.zhuozan.dadaabcstudent.audiobook.AudioBookBaseActivity
import com.torletec.zhuozan.dadaabcstudent.audiobook.R
import com.torletec.zhuozan.dadaabcstudent.audiobook.details.AudioBookDetailsActivity
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.ListTimelineDecoration
import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.adapter.listener.ItemClickListener
import com.torletec.zhuozan.dadaabcstudent.common.format.processLikesCount
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.common.utils.SpannableStringTransaction
import com.torletec.zhuozan.dadaabcstudent.common.widget.HomeRefreshButton
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.PlaceholderLayout
import com.torletec.zhuozan.dadaabcstudent.common.widget.TriangleLabelView
import com.torletec.zhuozan.dadaabcstudent.common.pullrefresh.LottieRefreshView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torletec.zhuozan.dadaabcstudent.common.widget.pullrefresh.bindRefreshView
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookDubbingRecommendModel
import com.torletec.zhuozan.dadaabcstudent.model.DubbingLongerAgoListModel
import com.torletec.zhuozan.dadaabcstudent.model.DubbingMyListModel
import com.torletec.zhuozan.dadaabcstudent.model.DubbingMyListTimeModel
import com.torletec.zhuozan.framwork.helper.CommonHelper
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions
import com.torletec.zhuozan.widget.DensityUtils
import com.torletec.zhuozan.framwork.util.ViewUtils
import com.torletec.zhuozan.recyclerview.OnLoadMoreListener
import com.torletec.zhuozan.recyclerview.decoration.GridSpacingDecoration
import com.google.android.material.appbar.AppBarLayout

class DubbingListActivity : AudioBookBaseActivity<DubbingListContract.Presenter>(), Injectable, DubbingListContract.View {

    companion object {
        /**
         * Opens this screen for the given user. When userId is null, getIntExtra in onCreate falls
         * back to the signed-in account.
         */
        fun navigationThis(context: Context, userId: Int? = null) {
            val intent = Intent(context, DubbingListActivity::class.java)
            intent.putExtra("user_id", userId)
            context.startActivity(intent)
        }
    }

    private val timeAxisAdapter = DubbingListAdapter(this)
    private val recommendAdapter = DubbingListRecommendAdapter()
    /**
     * Next page of older dubbing to request. Pull-to-refresh resets it to 1, and each accepted
     * page in showLongerAgoDubbing advances it.
     */
    private var pageNumber = 1
    /**
     * Stays -1 until onCreate reads the extra. isUserSelf compares against this value.
     */
    private var userId = -1
    private val imageConfig = ImageOptions.Builder()
            .setErrorResId(R.mipmap.audio_book_ic_profile_avatar)
            .setPlaceholderResId(R.mipmap.audio_book_ic_profile_avatar)
            .setRoundedCorners(true)
            .build()
    /**
     * Number of rows that showRecentDubbing put in the timeline, group headers included. It is
     * added to the older-dubbing count to give the adapter's totalCount.
     */
    private var loadedCount = 0
    /**
     * Row view and model of the last like request. giveLikeSuccess and giveLikeError use them,
     * because the presenter's callbacks do not say which item they refer to.
     */
    private var selectedItemView: View? = null
    private var selectedModel: DubbingMyListModel? = null

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.audio_book_activity_audio_book_dubbing_list)

        // If no user id was passed, the screen shows the signed-in account's own dubbing.
        userId = intent.getIntExtra("user_id", AccountManager.accountId)

        presenter.loadData(userId)

        initTimeAxis()

        initRecommend()

        val audioBookListDubbingAppBarLayout = findViewById<AppBarLayout>(R.id.audioBookListDubbingAppBarLayout)
        // Pull-to-refresh is enabled only while the app bar is fully expanded (offset 0), so a
        // downward drag first expands the header instead of triggering a refresh.
        audioBookListDubbingAppBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            findViewById<SwipeRefreshLayout>(R.id.dubbingPullRefreshLayout).isEnabled = verticalOffset >= 0
        })

        findViewById<SwipeRefreshLayout>(R.id.dubbingPullRefreshLayout).bindRefreshView(LottieRefreshView.Type.RED)
        findViewById<SwipeRefreshLayout>(R.id.dubbingPullRefreshLayout).setOnRefreshListener {
            // Paging state goes back to its start so the reload rebuilds the timeline from page 1.
            pageNumber = 1
            loadedCount = 0
            presenter.loadData(userId)
        }
    }

    private fun initTimeAxis() {
        val layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.audioBookListRecycler).layoutManager = layoutManager

        findViewById<RecyclerView>(R.id.audioBookListRecycler).addItemDecoration(ListTimelineDecoration(this))
        // totalCount starts at 0 and is only set once the first page of older dubbing reports its
        // count.
        timeAxisAdapter.totalCount = 0
        findViewById<RecyclerView>(R.id.audioBookListRecycler).adapter = timeAxisAdapter
        timeAxisAdapter.setOnItemClickListener(object : ItemClickListener<DubbingMyListModel> {
            override fun onItemClick(itemView: View?, itemPos: Int?, item: DubbingMyListModel) {
                item.dubId?.let {
                    AudioBookDetailsActivity.navigateDub(this@DubbingListActivity, it)
                }
            }
        })
        // Each load-more request uses the current pageNumber, which showLongerAgoDubbing advances
        // after each accepted page.
        timeAxisAdapter.setLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                presenter.loadMore(pageNumber, userId)
            }
        })

        // Liking is only possible on another user's dubbing
        timeAxisAdapter.setOnLikeClickListener { itemView, item ->
            if (!isUserSelf()) {
                // Header rows built from a time alone have no dubId, so tapping like on them does
                // nothing.
                item.dubId?.let {
                    selectedItemView = itemView
                    selectedModel = item
                    presenter.giveLike(it)
                }
            }
        }
    }

    private fun initRecommend() {
        findViewById<RecyclerView>(R.id.recommendList).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recommendList).addItemDecoration(GridSpacingDecoration(DensityUtils.dp2px(this, 12), 3, false).build())
        recommendAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.audio_book_item_audio_book_result_recommend_empty, null, false))
        findViewById<RecyclerView>(R.id.recommendList).adapter = recommendAdapter
        recommendAdapter.bookImgOnClickListener = { _, _, item ->
            AudioBookDetailsActivity.navigateDub(this@DubbingListActivity, item.dubId)
        }

        findViewById<HomeRefreshButton>(R.id.dubbingRecommendRefreshBtn).setOnClickListener {
            presenter.loadRecommendList()
        }
    }

    override fun showRecommendList(list: List<AudioBookDubbingRecommendModel>?) {
        findViewById<HomeRefreshButton>(R.id.dubbingRecommendRefreshBtn).stopRefreshAnimation()
        // A null or empty list shows the adapter's empty view. A non-null empty list is still
        // passed to setNewData and replaces the old items.
        if (list == null || list.isEmpty()) {
            recommendAdapter.showEmptyView()
        }
        list?.let {
            recommendAdapter.setNewData(it)
        }
    }

    override fun showHeadData(studentRank: Int,
                              studentLogoUrl: String,
                              studentName: String,
                              studentTotalReadCount: Int,
                              studentFinishedReadCount: Int) {
        findViewById<PlaceholderLayout>(R.id.dubbingListPlaceholderLayout).hide()

        // The adapter is told whether the viewer owns this list; isUserSelf also gates liking.
        timeAxisAdapter.setThisUser(isUserSelf())

        ImageLoader.load(
                this,
                studentLogoUrl.realH5Url(),
                findViewById(R.id.audioBookListAvatar),
                imageConfig)
        findViewById<AppCompatTextView>(R.id.audioBookListName).text = studentName
        // The viewer's own list gets a fixed title, while another user's list is titled with their
        // name.
        title = if (isUserSelf()) { getString(R.string.audio_book_dub)
        } else { findViewById<AppCompatTextView>(R.id.audioBookListName).text
        }
        findViewById<AppCompatTextView>(R.id.audioBookLisGoTotDubbingBtn).setOnClickListener {
            val intent = Intent(this, AudioBookActivity::class.java)
            // CLEAR_TOP returns to an existing AudioBookActivity instance in the task instead of
            // stacking a new one on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
        setupTextView(
                findViewById(R.id.audioBookListNumber),
                getString(R.string.audio_book_list_dubbing_user_head_read),
                studentTotalReadCount,
                studentFinishedReadCount)
        // Ranks 1 to 3 get medal images. For any other rank, the image is hidden and the triangle
        // label is shown instead.
        when(studentRank) {
            1 -> findViewById<AppCompatImageView>(R.id.audioBookListDubbingRankIconImg).setImageResource(R.mipmap.audio_book_icon_audio_book_list_dubbing_gold)
            2 -> findViewById<AppCompatImageView>(R.id.audioBookListDubbingRankIconImg).setImageResource(R.mipmap.audio_book_icon_audio_book_list_dubbing_silver)
            3 -> findViewById<AppCompatImageView>(R.id.audioBookListDubbingRankIconImg).setImageResource(R.mipmap.audio_book_icon_audio_book_list_dubbing_bronze)
            else -> {
                ViewUtils.setVisible(findViewById<AppCompatImageView>(R.id.audioBookListDubbingRankIconImg), false)
                ViewUtils.setVisible(findViewById<TriangleLabelView>(R.id.audioBooKDubbingRankLabel), true)
                // Ranks 1..50 are shown as "TOPn", anything else gets the hint text
                findViewById<TriangleLabelView>(R.id.audioBooKDubbingRankLabel)
                    .setTextValue(if (1 <= studentRank && 50 >= studentRank) {
                        "TOP$studentRank" } else { getString(R.string.audio_book_list_dubbing_user_head_rank_hint) })
            }
        }
    }

    /**
     * Fills pattern with the two counts, then styles each count's digits with white and the
     * typeface span. For example, readCount 12 and commitCount 5 give spans on the substrings "12"
     * and "5" inside the formatted text.
     */
    private fun setupTextView(textView: TextView, pattern: String, readCount: Int, commitCount: Int) {
        val text = String.format(pattern, readCount, commitCount)
        SpannableStringTransaction(textView)
            .appendText(text, SpannableStringTransaction.createColorSpan(DensityUtils.getColorCompat(this, android.R.color.white)))
            .setTextSpans(readCount.toString(), SpannableStringTransaction.createColorSpan(DensityUtils.getColorCompat(this, android.R.color.white)), SpannableStringTransaction.createTypeFaceSpan())
            .setTextSpans(commitCount.toString(), SpannableStringTransaction.createColorSpan(DensityUtils.getColorCompat(this, android.R.color.white)), SpannableStringTransaction.createTypeFaceSpan())
            .commit()
    }

    /**
     * Replaces the whole timeline. Each group with a non-null list becomes one header row followed
     * by its items. For example, groups of 3 and 2 items give 7 rows, so loadedCount becomes 7. A
     * group with an empty list still adds its header.
     */
    override fun showRecentDubbing(data: List<DubbingMyListTimeModel>) {
        timeAxisAdapter.totalCount = 0
        timeAxisAdapter.clearData()
        ViewUtils.setVisible(findViewById<RecyclerView>(R.id.audioBookListRecycler), true)
        ViewUtils.setVisible(findViewById<Group>(R.id.recommendGroup), false)
        val list =  mutableListOf<DubbingMyListModel>()
        data.forEach {
            it.list?.let { originData ->
                // Each time group starts with a header item carrying only the time
                list.add(DubbingMyListModel(it.time))
                if (originData.isNotEmpty()) list.addAll(originData)
            }
        }
        loadedCount = list.size
        timeAxisAdapter.setNewData(list)
    }

    override fun showLongerAgoDubbing(data: DubbingLongerAgoListModel) {
        // Any pending pull-to-refresh ends here, whichever page arrived.
        findViewById<SwipeRefreshLayout>(R.id.dubbingPullRefreshLayout).isRefreshing = false
        // Only the first page carries the total. For example, loadedCount 7 and data.count 20 give
        // 7 + 20 + 1 header = 28. When both counts are 0, the total is 0 and the empty state is
        // shown.
        if (data.currentPage <= 1) {
            var count = data.count + loadedCount
            // One extra row for the header of the older group
            if (data.count > 0) count += 1
            timeAxisAdapter.totalCount = count
            if (timeAxisAdapter.totalCount <= 0) {
                showEmpty()
            }
        }
        // A page is appended only while pageNumber is within totalPage. pageNumber advances even
        // when the page's first group has a null or empty list.
        if (data.data.isNotEmpty() && pageNumber <= data.totalPage) {
            data.data[0].list?.let {
                if (it.isNotEmpty()) {
                    val list = mutableListOf<DubbingMyListModel>()
                    // Only page 1 starts the older group with its header row; later pages continue
                    // the same group.
                    if (pageNumber == 1) list.add(DubbingMyListModel(data.data.first().time))
                    list.addAll(it)
                    timeAxisAdapter.addData(list)
                }
            }
            pageNumber++
        }

        // When everything fits on one page and at least 10 recent rows are already shown, the
        // adapter is told loading has ended.
        if (data.totalPage <= 1 && loadedCount >= 10) {
            timeAxisAdapter.setLoadMoreEnd(true)
        }
    }

    override fun showError() {
        // The error placeholder's retry reloads the whole screen for the same user.
        findViewById<PlaceholderLayout>(R.id.dubbingListPlaceholderLayout).showError {
            presenter.loadData(userId)
        }
        findViewById<SwipeRefreshLayout>(R.id.dubbingPullRefreshLayout).isRefreshing = false
    }

    override fun showEmpty() {
        findViewById<SwipeRefreshLayout>(R.id.dubbingPullRefreshLayout).isRefreshing = false
        // The empty state applies only when the timeline holds no items. Older pages that already
        // loaded keep the list visible.
        if (timeAxisAdapter.dataList.isEmpty()) {
            ViewUtils.setVisible(findViewById<RecyclerView>(R.id.audioBookListRecycler), false)
            // The header is locked so it cannot collapse over an empty screen.
            forbidScroll()
            ViewUtils.setVisible(findViewById<AppCompatTextView>(R.id.audioBookLisGoTotDubbingBtn), isUserSelf())
            // Recommendations are requested only when the group is not yet visible, so repeated
            // calls to showEmpty do not fire repeated requests.
            if (!ViewUtils.isVisible(findViewById<Group>(R.id.recommendGroup))) {
                presenter.loadRecommendList()
            }
            ViewUtils.setVisible(findViewById<Group>(R.id.recommendGroup), true)
        }
    }

    /**
     * Clearing the scroll flags of the app bar's first child stops it from collapsing. Nothing in
     * this class restores them.
     */
    private fun forbidScroll() {
        val mAppBarChildAt = findViewById<AppBarLayout>(R.id.audioBookListDubbingAppBarLayout).getChildAt(0)
        val mParams = mAppBarChildAt.layoutParams
        val behavior = (mParams as? AppBarLayout.LayoutParams)
        behavior?.scrollFlags = 0
    }

    /**
     * Updates the stored model and the remembered row's text directly, without rebinding the
     * adapter. For example, likes 9 becomes 10, and the count text turns the primary colour.
     */
    override fun giveLikeSuccess() {
        selectedModel?.liked = true
        selectedModel?.likes = (selectedModel?.likes ?: 0) + 1
        selectedItemView?.findViewById<AppCompatTextView>(R.id.itemAudioListDubbingLikeText)?.text = processLikesCount(selectedModel?.likes ?: 0)
        selectedItemView?.findViewById<AppCompatTextView>(R.id.itemAudioListDubbingLikeText)?.setTextColor(ContextCompat.getColor(CommonHelper.context, R.color.common_colorPrimary))
    }

    override fun giveLikeError() {
        // Marks the item as not liked and lets the adapter restore that row's like view.
        selectedModel?.liked = false
        timeAxisAdapter.resetLikeView(selectedItemView)
    }

    /**
     * True when the shown list belongs to the signed-in account. This decides the title, the
     * go-to-dubbing button and whether liking is allowed.
     */
    private fun isUserSelf(): Boolean {
        return AccountManager.accountId == userId
    }
}
