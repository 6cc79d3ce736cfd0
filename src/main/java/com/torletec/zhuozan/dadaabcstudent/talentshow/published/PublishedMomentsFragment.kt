package com.torletec.zhuozan.dadaabcstudent.talentshow.published

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseFragment
import com.torletec.zhuozan.dadaabcstudent.common.listener.EndlessScrollListener
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.PlaceholderLayout
import com.torletec.zhuozan.dadaabcstudent.model.Moment
import com.torletec.zhuozan.dadaabcstudent.model.MyPublish
import com.torletec.zhuozan.dadaabcstudent.talentshow.R
import com.torletec.zhuozan.dadaabcstudent.datelentshow.details.DaDaChoiceDetailsActivity

class PublishedMomentsFragment : BaseFragment(), PublishedContract.View {

  private var myPublishAdapter: MyPublishMomentsAdapter? = null
  private var presenter: PublishedContract.Presenter? = null
  private var swipeRefreshLayout: SwipeRefreshLayout? = null

  override fun giveLikesFail() {}

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
    inflater.inflate(R.layout.talentshow_fragment_my_publish, container, false)

  /**
   * swipeRefreshLayout is looked up before initView because initView configures it and the
   * load-more guard reads it.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
    initView()
    setupPresenter()
  }

  /**
   * The presenter is created only after initView, so refresh and load-more triggers before this
   * point do nothing through the safe calls.
   */
  private fun setupPresenter() {
    presenter = PublishedPresenter(this)
    presenter?.fetchMySharedMoments()
  }

  private fun initView() {
    swipeRefreshLayout?.apply {
      setColorSchemeResources(R.color.common_colorPrimary)
      // A pull-to-refresh fetches the first page again, and initMySharedMoments then replaces the
      // adapter's data.
      setOnRefreshListener {
        presenter?.fetchMySharedMoments()
      }
    }
    val gridLayoutManager = GridLayoutManager(activity, 2)
    // The first item spans the full width of the two-column grid
    gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
      override fun getSpanSize(position: Int): Int {
        return if (position == 0) {
          2
        } else {
          1
        }
      }
    }
    requireView().findViewById<RecyclerView>(R.id.momentsRecyclerView).apply {
      layoutManager = gridLayoutManager
    }
    // The load-more callback asks for a page of 10, numbered from how many items the grid already
    // holds.
    val onScrollListener = EndlessScrollListener().apply {
      setOnLoadMore {
        // Load-more is skipped while the refresh spinner is showing, so a next-page request does
        // not overlap a full reload.
        if (swipeRefreshLayout?.isRefreshing != true) {
          presenter?.fetchMoreMySharedMoments(calculateNextPageNum(gridLayoutManager), 10)
        }
      }
    }
    requireView().findViewById<RecyclerView>(R.id.momentsRecyclerView).addOnScrollListener(onScrollListener)
  }

  // Items after the first one are loaded in pages of 10
  private fun calculateNextPageNum(gridLayoutManager: GridLayoutManager): Int {
    // Subtracting one leaves out the full-width first item. For example, 21 items give ceil(20 /
    // 10) + 1 = 3, and 1 item gives ceil(0) + 1 = 1.
    return Math.ceil((gridLayoutManager.itemCount.toDouble() - 1) / 10).toInt() + 1
  }

  override fun initMySharedMoments(myPublish: MyPublish) {
    // The adapter and its click listeners are built only on the first load after the view is
    // created.
    if (myPublishAdapter == null) {
      myPublishAdapter = MyPublishMomentsAdapter(activity, myPublish)
      // The clicked moment and its position are passed to the details screen, so onActivityResult
      // can update that same row.
      myPublishAdapter?.onItemClickListener = { position, moment ->
        val intent = Intent(attachedActivity, DaDaChoiceDetailsActivity::class.java)
        intent.putExtra("moment", moment)
        intent.putExtra("moment_position", position)
        startActivityForResult(intent, 273)
      }
      // Like clicks with a null moment are dropped before reaching the presenter.
      myPublishAdapter?.onLikeViewClickListener = onLike@{ position, moment ->
        moment ?: return@onLike
        presenter?.giveLikes(position, moment)
      }
    }
    // The first load attaches the adapter to the list. Later loads, such as after a refresh, hand
    // the data to updateData with true, while showMoreMyShareMoments passes false.
    if (requireView().findViewById<RecyclerView>(R.id.momentsRecyclerView).adapter == null) {
      requireView().findViewById<RecyclerView>(R.id.momentsRecyclerView).adapter = myPublishAdapter
    } else {
      myPublishAdapter?.updateData(myPublish, true)
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Results without a data Intent are ignored. The position comes from the extra set when the
    // details screen was opened, and defaults to -1.
    data?.let {
      val position = it.getIntExtra("moment_position", -1)
      if (requestCode == 273) {
        // For request 273, result 546 removes the row. Result 819 marks the stored moment as
        // liked, adds one to its like count and redraws only that row.
        if (resultCode == 546) {
          myPublishAdapter?.notifyDeleteChange(position)
        } else if (resultCode == 819) {
          (myPublishAdapter?.getItemData(position) as Moment).apply {
            liked = 1
            likes++
          }.let { moment ->
            myPublishAdapter?.notifyItemChanged(position, moment)
          }
        }
      }
    }
  }

  override fun setRefresh(active: Boolean) {
    swipeRefreshLayout?.isRefreshing = active
  }

  override fun showMoreMyShareMoments(myPublish: MyPublish) {
    myPublishAdapter?.updateData(myPublish, false)
  }

  /**
   * Only the affected row is redrawn, with the moment given as the change payload.
   */
  override fun giveLikesSuccess(position: Int, moment: Moment) {
    myPublishAdapter?.notifyItemChanged(position, moment)
  }

  override fun showError() {
    requireView().findViewById<PlaceholderLayout>(R.id.publishEmptyLayout).showEmpty()
  }

  override fun hidePlaceholder() {
    requireView().findViewById<PlaceholderLayout>(R.id.publishEmptyLayout).hide()
  }

  override fun showEmpty() {
    // The placeholder's retry action fetches the first page again.
    requireView().findViewById<PlaceholderLayout>(R.id.publishEmptyLayout).showError {
      presenter?.fetchMySharedMoments()
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Dropping the adapter makes the next onViewCreated build a fresh adapter with new listeners.
    myPublishAdapter = null
  }
}
