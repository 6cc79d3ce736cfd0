/*
 * Shows a paged list of problems for one type and keeps an empty-state view in step with it. Loads
 * go through the presenter, which is created once the view exists and immediately asks for page 1.
 * Pull-to-refresh and tapping the empty view reload page 1, and scrolling to the end asks for a
 * later page. Results come back through setMyProblem or getMyProblemFail: the first non-null list
 * creates the adapter, later lists replace or extend its data, and each result then updates the
 * empty view. The presenter is unsubscribed in onDestroy.
 */
package com.torletec.zhuozan.dadaabcstudent.myProblem

import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.torletec.zhuozan.dadaabcstudent.BaseFragment
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.listener.EndlessScrollListener
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.dadaabcstudent.model.ProblemInfo

class MyProblemFragment : BaseFragment(), MyProblemContract.View {
    companion object {
        /**
         * The type is kept in the arguments, so a fragment the system recreates keeps it, and is
         * sent as a string with every load request.
         */
        fun getInstance(type: Int): MyProblemFragment {
            val myProblemFragment = MyProblemFragment()
            myProblemFragment.arguments = Bundle().apply { putInt("type", type) }
            return myProblemFragment
        }
    }

    private lateinit var presenter: MyProblemContract.Presenter
    /**
     * Falls back to 0 when the fragment has no arguments.
     */
    private val type get() = arguments?.getInt("type") ?: 0
    private var noDataView: View? = null
    private var adapter: MyProblemAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_myproblem, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val linearLayoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.myProblemRecyclerView).layoutManager = linearLayoutManager

        requireView().findViewById<RecyclerView>(R.id.myProblemRecyclerView).addOnScrollListener(EndlessScrollListener().apply { setOnLoadMore {
            // No next page is requested while a refresh is showing, so a page-1 reload and a
            // next-page load are not both started at once.
            if (!requireView().findViewById<SwipeRefreshLayout>(R.id.myProblemSwipeLayout).isRefreshing) {
                // The page is worked out from the item count at 10 items per page: 20 items gives
                // page 3, and 25 items gives (35 / 10) + 1 = 4.
                if (linearLayoutManager.itemCount % 10 == 0) { //如果数据量是10的倍数，那么加载更多数据是正常的。
                    presenter.getMyProblemInfo(type.toString(), (linearLayoutManager.itemCount / 10) + 1)
                } else { //如果数据量不是10的倍数，那么加载更多数据的时候不是从下一页开始的，因此需要修改下页码。
                    presenter.getMyProblemInfo(type.toString(), ((linearLayoutManager.itemCount + 10) / 10) + 1)
                }
            }
        } })

        //设置刷新进度条颜色
        requireView().findViewById<SwipeRefreshLayout>(R.id.myProblemSwipeLayout).setColorSchemeResources(R.color.colorPrimary)
        requireView().findViewById<SwipeRefreshLayout>(R.id.myProblemSwipeLayout).setOnRefreshListener {
            presenter.getMyProblemInfo(type.toString(), 1)
        }

        // The presenter is assigned only here, so the refresh, scroll and empty-view callbacks
        // rely on the view having been created first.
        bindPresenter(MyProblemPresenter(this))
    }

    fun bindPresenter(presenter: MyProblemContract.Presenter) {
        this.presenter = presenter
        // Binding starts the first page-1 load immediately.
        this.presenter.getMyProblemInfo(type.toString(), 1)
    }

    /**
     * The presenter calls this to show or hide the swipe layout's progress indicator.
     */
    override fun setRefresh(active: Boolean) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.myProblemSwipeLayout).isRefreshing = active
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs only when the fragment is destroyed, not when its view is.
        presenter.unSubscribe()
    }

    //最新一页的数据
    override fun setMyProblem(info: List<ProblemInfo>?, page: Int) {
        // A null list leaves any existing adapter data as it is and only updates the empty view.
        if (info == null) {
            //通知空页面显示
            setNoDataViewVisibility()
        } else {

            // An empty later page shows a toast. An empty page 1 shows no toast and is shown only
            // through the empty view.
            if (info.size == 0 && page > 1) {
                ToastHelper.toast(getString(R.string.myProblem_nomore_data))
            }

            // The adapter is built once, with the type. After that, page 1 replaces its data and
            // other pages are passed to updateData with false.
            if (requireView().findViewById<RecyclerView>(R.id.myProblemRecyclerView).adapter == null) {//如果是初次加载数据，就设置数据
                adapter = MyProblemAdapter(info, activity, type)
                requireView().findViewById<RecyclerView>(R.id.myProblemRecyclerView).adapter = adapter
            } else {
                if (page == 1) { //数据刷新，因此需要将之前的数据清除后在加入新数据
                    adapter?.updateData(info, true)
                } else { //正常的加载下一页数据
                    adapter?.updateData(info, false)
                }
            }

            //无论有无数据都要更新空页面的显示状态
            setNoDataViewVisibility()
        }
    }

    //加载失败
    override fun getMyProblemFail(t: Throwable?) {
        //通知空页面显示
        setNoDataViewVisibility()
    }

    private fun setNoDataViewVisibility() {
        // The stub is inflated only on the first call, because a ViewStub can be inflated once.
        // The view it returns is cached in noDataView for later calls.
        if (noDataView == null) {
            noDataView = requireView().findViewById<ViewStub>(R.id.myProblemViewStub).inflate()
            noDataView?.findViewById<AppCompatImageView>(R.id.errorImage)?.setImageResource(R.mipmap.ic_myproblem_nodata)
            // Tapping the empty view retries page 1 unless a refresh is already showing.
            noDataView?.setOnClickListener {
                if (!requireView().findViewById<SwipeRefreshLayout>(R.id.myProblemSwipeLayout).isRefreshing) {
                    presenter.getMyProblemInfo(type.toString(), 1)
                }
            }
        }

        // A null adapter means no non-null list has arrived yet, for example when the first load
        // failed.
        if (adapter == null) {//尚未加载过数据时显示空页面
            noDataView?.visibility = View.VISIBLE
            return
        }

        // The empty view hides only when the adapter holds at least one problem.
        if (adapter?.problems != null && adapter?.problems!!.size > 0) {
            noDataView?.visibility = View.GONE
        } else {
            noDataView?.visibility = View.VISIBLE
        }
    }
}
