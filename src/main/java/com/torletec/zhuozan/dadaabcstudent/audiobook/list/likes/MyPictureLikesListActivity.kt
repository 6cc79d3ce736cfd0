/*
 * Shows the user's liked picture books in a paged three-column grid, and a recommendation grid
 * instead when there are none. The activity asks the presenter for pages of likes or for
 * recommendations, and the presenter answers through the show* callbacks, which switch between the
 * list, the placeholder and the recommend group. The likes adapter's first item is a header
 * holding the like count, and the adapter's totalCount is that header plus all likes; the refresh,
 * cancel and event paths each update both. Edit mode from the options menu lets the user select
 * likes and cancel them after a confirm dialog, and a broadcast event carries collection changes
 * between screens.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.list.likes

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.GridLayoutManager
import com.torletec.zhuozan.base.di.Injectable
import com.torletec.zhuozan.dadaabcstudent.audiobook.AudioBookActivity
import com.torletec.zhuozan.dadaabcstudent.audiobook.AudioBookBaseActivity
import com.torletec.zhuozan.dadaabcstudent.audiobook.R
import com.torletec.zhuozan.dadaabcstudent.audiobook.details.AudioBookDetailsActivity
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.picture.PictureBookListRecommendAdapter
import com.torletec.zhuozan.dadaabcstudent.common.ActivityHolder
import com.torletec.zhuozan.dadaabcstudent.common.DadaEventHelper
import com.torletec.zhuozan.dadaabcstudent.common.pullrefresh.LottieRefreshView
import com.torletec.zhuozan.dadaabcstudent.common.widget.pullrefresh.bindRefreshView
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookCollectionModel
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookPictureRecommendModel
import com.torletec.zhuozan.dadaabcstudent.model.MyPictureLikesListModel
import com.torletec.zhuozan.widget.DensityUtils
import com.torletec.zhuozan.framwork.util.ViewUtils
import com.torletec.zhuozan.recyclerview.decoration.GridSpacingDecoration
import com.torletec.zhuozan.recyclerview.holder.ItemHolder
import com.torletec.zhuozan.recyclerview.listener.OnItemSelectListener
import com.torletec.zhuozan.recyclerview.manager.FixedGridLayoutManager
import com.torletec.zhuozan.widget.dialog.ConfirmDialogFragment
import kotlinx.android.synthetic.main.audio_book_activity_my_picture_likes.*

class MyPictureLikesListActivity : AudioBookBaseActivity<MyPictureLikesListContract.Presenter>(), Injectable,
    MyPictureLikesListContract.View {

    // Built lazily, so the strings are read on the first tap of the cancel text rather than during
    // construction. Confirming sends the course ids of the selected items, skipping null ids, and
    // the presenter replies through showCancelLikeResult.
    private val cancelLikeConfirmDialog: ConfirmDialogFragment by lazy {
        ConfirmDialogFragment()
            .setTitle(getString(R.string.audio_book_my_picture_likes_list_cancel_like_confirm_title))
            .setMessage(getString(R.string.audio_book_my_picture_likes_list_cancel_like_confirm_msg))
            .setConfirmText(getString(R.string.dada_confirm))
            .setCancelText(getString(R.string.dada_global_cancel))
            .apply {
                confirmClickListener = {
                    presenter.cancelLike(likesListAdapter.selectedItems().mapNotNull { it.courseId }.toIntArray())
                }
            }
    }

    private val likesListAdapter = MyPictureLikesListAdapter()
    private val recommendAdapter = PictureBookListRecommendAdapter()

    // Next page to request. showLikesData increments it after each page, and pull-to-refresh or a
    // like added to an empty list resets it to 1.
    private var pageNumber = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.audio_book_activity_my_picture_likes)
        initRefresh()
        initList()
        initRecommend()
        presenter.loadLikes(1)
        myPictureLikesListCancelLikeText.setOnClickListener {
            cancelLikeConfirmDialog.show(supportFragmentManager)
        }
        myPictureLikeListEmptyBtnText.setOnClickListener {
            val intent = Intent(this, AudioBookActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
        // Another screen's change is handled here. A newly added like only causes a reload when
        // nothing is loaded; with a non-empty list it is left until the next refresh.
        DadaEventHelper.register(this,
            "action_audio_book_collection_changed") {
            // Changes made from this screen itself are already applied locally
            if (ActivityHolder.currentActivity() != this) {
                val info = it.getParcelableExtra<AudioBookCollectionModel>(
                    "key_audio_book_collection_changed_value") ?: return@register
                // Taken before removal and includes the header, so 2 means the header plus one
                // loaded like.
                val count = likesListAdapter.dataList.size
                if (info.isCollection) {
                    if (count == 0) {
                        pageNumber = 1
                        presenter.loadLikes(pageNumber)
                    }
                } else {
                    // The adapter total holds one header plus all likes, so after dropping the
                    // removed like the header shows that total less the header itself. The total is
                    // read first, as removeItemById lowers it only for a like on a loaded page.
                    val totalBefore = likesListAdapter.totalCount
                    likesListAdapter.removeItemById(info.courseId())
                    // Example: totalBefore 6 (header plus 5 likes) gives an adapter total of 5 and
                    // a header showing 4.
                    likesListAdapter.totalCount = totalBefore - 1
                    likesListAdapter.dataList[0].totalCount = totalBefore - 2
                    // When the removed like was the only one loaded, the header is cleared too and
                    // the recommend view takes over.
                    if (count == 2) {
                        likesListAdapter.dataList.clear()
                        showEmpty()
                    }
                }
            }
        }
    }

    private fun initRefresh() {
        myPictureLikesListRefreshLayout.bindRefreshView(LottieRefreshView.Type.RED)
        // Refresh restarts at page 1; showLikesData then clears the adapter if page 1 has likes.
        myPictureLikesListRefreshLayout.setOnRefreshListener {
            pageNumber = 1
            presenter.loadLikes(pageNumber)
        }
    }

    private fun initRecommend() {
        pictureLikeListRecommendList.layoutManager = GridLayoutManager(this, 3)
        // 12dp gaps between the three columns.
        pictureLikeListRecommendList.addItemDecoration(GridSpacingDecoration(DensityUtils.dp2px(this, 12), 3, false).build())
        recommendAdapter.setLoadMoreEnabled(false)
        // Shown by showRecommendList when the result is null or empty.
        recommendAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.audio_book_item_audio_book_result_recommend_empty, null, false))
        pictureLikeListRecommendList.adapter = recommendAdapter
        recommendAdapter.setOnItemClickListener { v, i, item ->
            AudioBookDetailsActivity.start(this, item.courseId)
        }
        // showRecommendList stops this button's animation when the result arrives.
        pictureLikeListRecommendRefreshBtn.setOnClickListener { presenter.loadRecommend() }
    }

    private fun initList() {
        myPictureLikesRecycler.layoutManager = FixedGridLayoutManager(this, 3)
        likesListAdapter.totalCount = 0
        likesListAdapter.selectMode = false
        myPictureLikesRecycler.adapter = likesListAdapter
        // pageNumber has already been advanced by showLikesData, so this asks for the page after
        // the last one loaded.
        likesListAdapter.setLoadMoreListener {
            presenter.loadLikes(pageNumber)
        }
        likesListAdapter.setOnItemClickListener { v, i, item ->
            item.courseId?.let { AudioBookDetailsActivity.start(this, it) }
        }
        // Any selection enables the cancel text; deselecting one item does not disable it, only
        // clearing the whole selection does.
        likesListAdapter.setOnItemSelectListener(object : OnItemSelectListener<MyPictureLikesListSelectModel> {
            override fun onItemSelected(holder: ItemHolder<MyPictureLikesListSelectModel>, position: Int, isSelected: Boolean) {
                if (isSelected) {
                    myPictureLikesListCancelLikeText.isEnabled = true
                }
            }

            override fun onSelectionCleared() {
                myPictureLikesListCancelLikeText.isEnabled = false
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.clear()
        // The edit entry exists only when the adapter has items; invalidateOptionsMenu after the
        // first page or after emptying rebuilds it.
        if (likesListAdapter.itemCount > 0) {
            menu.add(R.string.audio_book_edit).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null) {
            // Each non-null item toggles select mode, and the cancel text is visible only while
            // select mode is on.
            likesListAdapter.selectMode = !likesListAdapter.selectMode
            ViewUtils.setVisible(myPictureLikesListCancelLikeText, likesListAdapter.selectMode)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        if (menu != null && menu.size() > 0) {
            val item = menu.getItem(0)
            // Runs whenever the menu is shown or invalidated, so the title follows the current
            // select mode.
            item.title = if (likesListAdapter.selectMode) {
                getString(R.string.audio_book_my_picture_likes_list_menu_edit_finish)
            } else {
                getString(R.string.audio_book_edit)
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun showLikesData(model: MyPictureLikesListModel<MyPictureLikesListSelectModel>?) {
        myPictureLikesListRefreshLayout.setRefreshing(false)
        myPictureLikesPlaceholder.hide()
        ViewUtils.setVisible(pictureLikeListRecommendGroup, false)
        ViewUtils.setVisible(myPictureLikesRecycler, true)
        // Example: page 1 with count 5 clears the adapter, adds a header showing 5, sets the total
        // to 6, appends the likes and moves pageNumber to 2. Later pages only update the header in
        // place, which relies on a header already being at index 0.
        if (model?.currentPage == 1 && (model?.count ?: 0) > 0) {
            likesListAdapter.clearData()
            // The first item is a header that carries the total number of likes
            likesListAdapter.dataList.add(MyPictureLikesListSelectModel(totalCount = model?.count ?: 0))
            invalidateOptionsMenu()
        } else {
            likesListAdapter.dataList[0].totalCount = model?.count
        }
        likesListAdapter.totalCount = 1 + (model?.count ?: 0)
        model?.data?.let { likesListAdapter.addData(it) }
        pageNumber++
    }

    override fun showRecommendList(datas: List<AudioBookPictureRecommendModel>?) {
        pictureLikeListRecommendRefreshBtn.stopRefreshAnimation()
        // A non-null empty list still goes to setNewData after the empty view is shown.
        if (datas.isNullOrEmpty()) {
            recommendAdapter.showEmptyView()
        }
        datas?.let { recommendAdapter.setNewData(it) }
    }

    override fun showCancelLikeResult(result: Boolean) {
        if (result) {
            myPictureLikesListCancelLikeText.isEnabled = false
            // Reduced before removeSelectedItems empties the selection. Example: total 6 with 2
            // selected gives 4, and the header then shows 3.
            likesListAdapter.totalCount = likesListAdapter.totalCount - likesListAdapter.selectedItems().size
            likesListAdapter.removeSelectedItems()
            val restCount = likesListAdapter.dataList.size
            when {
                restCount > 1 -> {
                    val data = likesListAdapter.dataList[0]
                    // The header shows likes only, so the header itself is subtracted from the
                    // adapter total.
                    data.totalCount = likesListAdapter.totalCount - 1
                    likesListAdapter.refreshItem(data)
                }
                // Only the header is left, so the screen goes empty, leaves select mode and
                // rebuilds the menu to drop the edit entry.
                restCount == 1 -> {
                    likesListAdapter.clearData()
                    showEmpty()
                    likesListAdapter.selectMode = false
                    invalidateOptionsMenu()
                }
            }
            // Tells other screens; this activity's own handler ignores it while this is the
            // current activity.
            DadaEventHelper.send("action_audio_book_collection_changed")
        }
    }

    override fun showEmpty() {
        // Pull-to-refresh is turned off while empty. Recommendations load only when the group was
        // hidden, which showLikesData ensures after likes appear, so repeated calls do not
        // refetch.
        myPictureLikesListRefreshLayout.isEnabled = false
        myPictureLikesListRefreshLayout.setRefreshing(false)
        ViewUtils.setVisible(myPictureLikesRecycler, false)
        ViewUtils.setVisible(myPictureLikesListCancelLikeText, false)
        if (!ViewUtils.isVisible(pictureLikeListRecommendGroup)) {
            presenter.loadRecommend()
        }
        ViewUtils.setVisible(pictureLikeListRecommendGroup, true)
    }

    override fun showError() {
        myPictureLikesListRefreshLayout.setRefreshing(false)
        ViewUtils.setVisible(myPictureLikesRecycler, false)
        // Retry asks for page 1 again without resetting pageNumber.
        myPictureLikesPlaceholder.showError {
            presenter.loadLikes(1)
        }
    }

    override fun showLoading(msg: String?) {
        // While the pull-to-refresh is running, the base loading indicator is skipped.
        if (!myPictureLikesListRefreshLayout.isRefreshing) {
            super<AudioBookBaseActivity>.showLoading(msg)
        }
    }
}
