/*
 * Shows hot moments in a paged two-column grid and acts as the view for a presenter, which calls
 * back into the override methods with loaded data, loading state and errors. hotMomentDataModel is
 * the shared state: each presenter callback replaces it, and the scroll listener reads its current
 * and total page to decide whether to request more. Pull-to-refresh and the error retry both
 * restart from the first page. Detail screens opened with request code 273 report deletions or
 * likes back through onActivityResult, which patches the adapter in place.
 */
package com.torletec.zhuozan.dadaabcstudent.datelentshow.hotmoments

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import android.view.LayoutInflater

import com.torletec.zhuozan.dadaabcstudent.BaseActivity
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.datelentshow.details.DaDaChoiceDetailsActivity
import com.torletec.zhuozan.dadaabcstudent.listener.MultiPagesGridLayoutScrollListener
import com.torletec.zhuozan.dadaabcstudent.model.HotMomentsDataModel
import com.torletec.zhuozan.dadaabcstudent.model.Moment

import kotlinx.android.synthetic.main.activity_hot_moments.*

class HotMomentsActivity : BaseActivity(), HotMomentsContract.View {

    private var presenter: HotMomentsContract.Presenter? = null
    private var hotMomentsAdapter: HotMomentsAdapter? = null
    private var hotMomentDataModel: HotMomentsDataModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hot_moments)
        initView()
        // initView must run first, because bindPresenter starts loading at once and the callbacks
        // touch the refresh layout and recycler view that initView configures.
        bindPresenter(FragmentViewClosure(this))
    }

    private fun initView() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary)
        swipeRefreshLayout.setOnRefreshListener {
            presenter?.loadFirstPage()
        }

        var gridLayoutManager = GridLayoutManager(this, 2)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(i: Int): Int {
                // Items of type 0 take one of the two spans, so two fit per row. Every other type
                // takes the full row, and so does any position before the adapter exists, where
                // the null type falls to the else branch.
                var itemTypeCode = hotMomentsAdapter?.getItemViewType(i) ?: null
                return when(itemTypeCode) {
                    0 -> 1
                    else -> 2
                }
            }
        }
        hotMomentsRecyclerView.layoutManager = gridLayoutManager

        val multiPagesGridLayoutScrollListener = MultiPagesGridLayoutScrollListener().apply {
            setOnLoadMore {
                // Paging is skipped while a refresh is running and before any data model has
                // arrived. For example, with currentPage 2 and totalPage 3 it requests page 3 with
                // 10. At page 3 of 3 it sets the no-more footer instead.
                if(!swipeRefreshLayout.isRefreshing) {
                    hotMomentDataModel?.let {
                        if(it.currentPage < it.totalPage) {
                            // 加载下一页
                            presenter?.loadPage(it.currentPage+1, 10)
                        } else {
                            hotMomentsAdapter?.setFooterView(
                                    LayoutInflater.from(this@HotMomentsActivity)
                                            .inflate(R.layout.layout_no_more,
                                                    hotMomentsRecyclerView,
                                                    false)
                            )
                        }
                    }
                }
            }
        }
        hotMomentsRecyclerView.addOnScrollListener(multiPagesGridLayoutScrollListener)
    }

    override fun bindPresenter(presenter: HotMomentsContract.Presenter) {
        this.presenter = presenter
        this.presenter?.loadFirstPage()
    }

    override fun initOfficialHotMoments(hotMoments: HotMomentsDataModel) {
        hotMomentDataModel = hotMoments

        // The adapter and its click handlers are created only on the first load. Later first-page
        // loads, such as a refresh, reuse it.
        if(hotMomentsAdapter == null) {
            hotMomentsAdapter = HotMomentsAdapter(this, hotMoments.hotMomentList).apply {
                onItemClickListener = { position, moment ->
                    val momentIntent = Intent(this@HotMomentsActivity, DaDaChoiceDetailsActivity::class.java)
                    momentIntent.putExtra("moment", moment)
                    momentIntent.putExtra("moment_position", position)
                    startActivityForResult(momentIntent, 273)
                }

                onLikeViewClickListener = { position, moment ->
                    presenter?.likeMoment(position, moment)
                }
            }
        }
        if(hotMomentsRecyclerView.adapter == null) {
            hotMomentsRecyclerView.adapter = hotMomentsAdapter
        } else {
            // Only this branch differs from showMoreOfficialHotMoments, which passes false for the
            // same update.
            hotMomentsAdapter?.updateData(hotMoments.hotMomentList, true)
        }
    }

    override fun showMoreOfficialHotMoments(hotMoments: HotMomentsDataModel) {
        hotMomentDataModel = hotMoments
        hotMomentsAdapter?.updateData(hotMoments.hotMomentList, false)
    }

    override fun giveLikesSuccess(position: Int, moment: Moment) {
        hotMomentsAdapter?.notifyItemChanged(position, moment)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if(data != null) {
            // Defaults to -1 when the detail screen returned no position.
            val position = data.getIntExtra("moment_position", -1)
            // 请求码
            when(requestCode) {
                // Must match the request code passed to startActivityForResult for the item click,
                // or both result cases are ignored.
                273 -> {
                    when(resultCode) {
                        546 -> {
                            hotMomentsAdapter?.notifyDeleteChange(position)
                        }
                        819 -> {
                            val item: Moment = hotMomentsAdapter?.getItemData(position) as Moment
                            item.liked = 1
                            // The like is applied to the local item and the row is refreshed with
                            // it as payload, without asking the presenter.
                            item.likes += 1
                            hotMomentsAdapter?.notifyItemChanged(position, item)
                        }
                    }
                }
            }
        }
    }

    override fun setLoadingIndicator(active: Boolean) {
        swipeRefreshLayout.isRefreshing = active
    }

    override fun hidePlaceholder() {
        placeHolderLayout.hide()
    }

    override fun showError() {
        placeHolderLayout.showError {
            presenter?.loadFirstPage()
        }
    }

    override fun showEmpty() {
        placeHolderLayout.showEmpty()
    }
}
