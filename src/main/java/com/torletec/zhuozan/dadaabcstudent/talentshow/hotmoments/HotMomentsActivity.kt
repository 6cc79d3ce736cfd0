/*
 * Shows official hot moments in a two-column grid with pull-to-refresh, endless paging and a
 * placeholder for loading, empty and error states. The activity forwards fetch and like requests
 * to HotMomentsPresenter, and the presenter answers through the HotMomentsContract.View callbacks,
 * which update the adapter. The last received HotMomentsDataModel holds the current page and total
 * page count that paging reads. Results from the details screen flow back through onActivityResult
 * and change single items in place.
 */
package com.torletec.zhuozan.dadaabcstudent.talentshow.hotmoments

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity
import com.torletec.zhuozan.dadaabcstudent.common.listener.EndlessScrollListener
import com.torletec.zhuozan.dadaabcstudent.model.HotMomentsDataModel
import com.torletec.zhuozan.dadaabcstudent.model.Moment
import com.torletec.zhuozan.dadaabcstudent.talentshow.R
import com.torletec.zhuozan.dadaabcstudent.datelentshow.details.DaDaChoiceDetailsActivity
import kotlinx.android.synthetic.main.talentshow_activity_hot_moments.*

class HotMomentsActivity : BaseActivity(), HotMomentsContract.View {

    // Stays null until setupPresenter runs, and every caller uses a safe call, so a refresh or
    // retry before then does nothing.
    private var presenter: HotMomentsContract.Presenter? = null
    private var adapter: HotMomentsAdapter? = null

    // Null until the first page arrives, so load-more does nothing before then; each response
    // replaces it, keeping currentPage current for the next request.
    private var hotMomentDataModel: HotMomentsDataModel? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.talentshow_activity_hot_moments)
        // initView runs first so the layout manager, refresh listener and scroll listener are in
        // place before the presenter's first fetch can deliver data.
        initView()
        setupPresenter()
    }

    private fun setupPresenter() {
        HotMomentsPresenter(this).apply {
            // The presenter is stored before the first fetch is started, so callbacks arriving
            // during that fetch can use it.
            presenter = this
            fetchOfficialHotMoments()
        }
    }

    private fun initView() {
        swipeRefreshLayout.setColorSchemeResources(R.color.common_colorPrimary)
        swipeRefreshLayout.setOnRefreshListener {
            presenter?.run {
                fetchOfficialHotMoments()
            }
        }

        val gridLayoutManager = GridLayoutManager(this, 2)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Items of view type 0 take one span, so two sit on each row; any other type, and
            // every position while the adapter is null, spans both columns.
            override fun getSpanSize(position: Int) =
                    if (adapter != null && adapter!!.getItemViewType(position) == 0) 1 else 2
        }
        hotMomentsRecyclerView.layoutManager = gridLayoutManager

        val endlessScrollListener = EndlessScrollListener()
        endlessScrollListener.setOnLoadMore {
            // No page is requested while a pull-to-refresh is running, so an appended page cannot
            // mix with a reload.
            if (!swipeRefreshLayout.isRefreshing) {
                hotMomentDataModel?.let {
                    // For example, with currentPage 2 and totalPage 5 this requests page 3 with
                    // size 10; at currentPage 5 the "no more" footer is set instead.
                    if (it.currentPage < it.totalPage) {
                        presenter?.fetchMoreOfficialHotMoments(it.currentPage + 1, 10)
                    } else {
                        adapter?.let { mAdapter ->
                            val noMore = LayoutInflater.from(this)
                                    .inflate(R.layout.talentshow_layout_no_more, hotMomentsRecyclerView, false)
                            mAdapter.setFooterView(noMore)
                        }
                    }
                }

            }
        }
        hotMomentsRecyclerView.addOnScrollListener(endlessScrollListener)
    }


    override fun initOfficialHotMoments(hotMoments: HotMomentsDataModel) {
        hotMomentDataModel = hotMoments
        // The adapter and its click listeners are created only on the first delivery; later
        // refreshes reuse it.
        if (adapter == null) {
            adapter = HotMomentsAdapter(this, hotMoments.hotMomentList)
            adapter?.let {
                it.onItemClickListener = { position, item ->
                    val intent = Intent(this, DaDaChoiceDetailsActivity::class.java).apply {
                        putExtra("moment", item as Parcelable)
                        putExtra("moment_position", position)
                    }
                    startActivityForResult(intent, 0x111)
                }
                it.onLikeViewClickListener = { position, item ->
                    presenter?.giveLikes(position, item)
                }
            }

        }
        // The first load attaches the adapter. Later refreshes call updateData with true, while
        // paging calls it with false.
        if (hotMomentsRecyclerView.adapter == null) {
            hotMomentsRecyclerView.adapter = adapter
        } else {
            adapter?.updateData(hotMoments.hotMomentList, true)
        }
    }

    override fun showMoreOfficialHotMoments(hotMoments: HotMomentsDataModel) {
        hotMomentDataModel = hotMoments
        adapter?.updateData(hotMoments.hotMomentList, false)
    }

    override fun giveLikesSuccess(position: Int, moment: Moment) {
        // The moment is passed as the change payload, so only that item is rebound.
        adapter?.notifyItemChanged(position, moment)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.let {
            // Defaults to -1 when the details screen sent no position.
            val position = it.getIntExtra("moment_position", -1)
            when (requestCode) {
                0x111 -> {
                    when (resultCode) {
                        0x222 -> {//删除
                            adapter?.notifyDeleteChange(position)
                        }
                        0x333 -> {//点赞
                            // The like is applied to the local item without refetching: liked
                            // becomes 1 and likes goes up by one, for example from 4 to 5.
                            val itemData = adapter?.getItemData(position) as Moment
                            itemData.liked = 1
                            itemData.likes++
                            adapter?.notifyItemChanged(position, itemData)
                        }
                        else -> {}
                    }
                }
                else -> {}
            }
        }
    }

    override fun setRefresh(active: Boolean) {
        // This flag also blocks load-more, as checked in the scroll listener.
        swipeRefreshLayout.isRefreshing = active
    }

    override fun hidePlaceholder() {
        placeHolderLayout.hide()
    }

    override fun showError() {
        // Retry from the error placeholder reloads the first page through the presenter.
        placeHolderLayout.showError {
            presenter?.fetchOfficialHotMoments()
        }
    }

    override fun showEmpty() {
        placeHolderLayout.showEmpty()
    }
}
