/*
 * Shows the user's liked moments in a two-column grid and acts as the view for a presenter through
 * the LikedContract.View callbacks. onViewCreated sets up the swipe-refresh and endless-scroll
 * listeners, then binds the presenter and asks it for the first page. Results come back through
 * showMyLikedMoments for a full load, appendMyLikedMoments for later pages, setLoading for the
 * spinner and the placeholder methods for empty or error states. Pull-to-refresh and the error
 * retry both reload the first page, while scrolling near the end asks for the next page of 10.
 * Returning from the details screen with a matching result removes the opened item.
 */
package com.torletec.zhuozan.dadaabcstudent.datelentshow.liked

import android.content.Intent
import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseFragment
import com.torletec.zhuozan.dadaabcstudent.talentshow.liked.LikedContract
import com.torletec.zhuozan.dadaabcstudent.talentshow.liked.LikedPresenter
import com.torletec.zhuozan.dadaabcstudent.talentshow.liked.MyLikedMomentsAdapter
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.datelentshow.details.DaDaChoiceDetailsActivity
import com.torletec.zhuozan.dadaabcstudent.common.listener.EndlessScrollListener
import com.torletec.zhuozan.dadaabcstudent.model.Moment
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.PlaceholderLayout
import kotlin.math.ceil

class LikedMomentsFragment : BaseFragment(), LikedContract.View {

    private var presenter: LikedContract.Presenter? = null
    private var myLikedMomentsAdapter: MyLikedMomentsAdapter? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_like, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the adapter means the next showMyLikedMoments after the view is recreated
        // builds a new adapter for the new RecyclerView.
        myLikedMomentsAdapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        swipeRefreshLayout = view.findViewById(R.id.likedSwipeRefreshLayout)

        // initView must run first: it reads swipeRefreshLayout and sets the layout manager that
        // calculateNextPageNum later reads, and bindPresenter starts the first fetch at once.
        initView()
        bindPresenter(LikedPresenter(this))

    }

    private fun initView() {

        swipeRefreshLayout?.setColorSchemeResources(R.color.colorPrimary)
        swipeRefreshLayout?.setOnRefreshListener { presenter?.fetchMyLikedMoments() }

        val gridLayoutManager = GridLayoutManager(activity, 2)

        requireView().findViewById<RecyclerView>(R.id.momentsRecyclerView).layoutManager = gridLayoutManager

        val multiPagesGridLayoutScrollListener = EndlessScrollListener()

        multiPagesGridLayoutScrollListener.setOnLoadMore {
            // Load-more is skipped while the refresh spinner shows, so a page append does not run
            // alongside a full reload of the first page.
            if (swipeRefreshLayout?.isRefreshing != true) {

                presenter?.fetchMoreMyLikedMoments(calculateNextPageNum(gridLayoutManager), 10)
            }
        }

        requireView().findViewById<RecyclerView>(R.id.momentsRecyclerView).addOnScrollListener(multiPagesGridLayoutScrollListener)

    }

    // Pages hold 10 items each; the next page follows the pages already loaded.
    private fun calculateNextPageNum(gridLayoutManager: GridLayoutManager): Int {

        // For example, 20 loaded items give ceil(2.0) + 1 = 3, and an empty grid gives ceil(0.0) +
        // 1 = 1.
        return ceil(gridLayoutManager.itemCount.toDouble() / 10).toInt() + 1
    }


    private fun bindPresenter(presenter: LikedContract.Presenter) {
        this.presenter = presenter
        presenter.fetchMyLikedMoments()
    }

    override fun showMyLikedMoments(myLikedMoments: List<Moment>) {
        if (myLikedMomentsAdapter == null) {
            // The adapter is built once per view and keeps this list. Later calls reuse it, so the
            // cast requires the presenter to pass an ArrayList.
            myLikedMomentsAdapter = MyLikedMomentsAdapter(activity, myLikedMoments as ArrayList<Moment>)

            myLikedMomentsAdapter?.onItemClickListener = { position, moment ->
                val intent = Intent(attachedActivity, DaDaChoiceDetailsActivity::class.java)
                intent.putExtra("moment", moment)
                intent.putExtra("moment_position", position)
                startActivityForResult(intent, 0x111)
            }
        }

        val momentRecyclerView = requireView().findViewById<RecyclerView>(R.id.momentsRecyclerView)

        // The first call for a view attaches the adapter, which already holds the list. Later full
        // loads replace its data through updateData with true, while appendMyLikedMoments passes
        // false to add to it.
        if (momentRecyclerView.adapter == null) {

            momentRecyclerView.adapter = myLikedMomentsAdapter

        } else myLikedMomentsAdapter?.updateData(myLikedMoments as ArrayList<Moment>, true)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (null != data) {
            val position = data.getIntExtra("moment_position", -1)
            // Only result code 0x222 for request 0x111 removes the item. If the position extra is
            // missing, -1 is passed to notifyDeleteChange.
            if (requestCode == 0x111 && resultCode == 0x222) {
                myLikedMomentsAdapter?.notifyDeleteChange(position)
            }
        }
    }

    override fun appendMyLikedMoments(myLikedMoments: List<Moment>) {
        myLikedMomentsAdapter?.updateData(myLikedMoments as ArrayList<Moment>, false)
    }

    override fun setLoading(active: Boolean) {
        // This is the same isRefreshing flag that the load-more guard in initView checks.
        swipeRefreshLayout?.isRefreshing = active
    }

    override fun finishRefresh() {
        hidePlaceholder()
    }

    override fun showEmpty() {

        requireView().findViewById<PlaceholderLayout>(R.id.likeEmptyLayout).showEmpty()
    }

    override fun hidePlaceholder() {
        requireView().findViewById<PlaceholderLayout>(R.id.likeEmptyLayout).hide()
    }

    override fun showError() {
        // The retry action reloads from the first page, the same call as pull-to-refresh.
        requireView().findViewById<PlaceholderLayout>(R.id.likeEmptyLayout).showError {
            presenter?.fetchMyLikedMoments()
        }
    }
}
