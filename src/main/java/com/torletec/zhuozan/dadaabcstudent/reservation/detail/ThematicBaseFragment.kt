/*
 * Shows a paged list of thematic course categories in a RecyclerView, where each subclass decides
 * how a page is fetched through getMoreCourses. A first fetch runs when the view is created, and
 * later fetches run whenever the adapter asks for more. The presenter answers through setCourses
 * for the first page and setMoreCourses for the pages after it, and both advance pageNumber. A
 * failed fetch shows an error placeholder with a retry, and a broadcast event updates one item's
 * collection state in the adapter.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.torletec.zhuozan.dadaabcstudent.common.DadaEventHelper
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseFragment
import com.torletec.zhuozan.dadaabcstudent.common.widget.recyclerview.decoration.DadaDividerItemDecoration
import com.torletec.zhuozan.dadaabcstudent.model.ThematicCategory
import com.torletec.zhuozan.dadaabcstudent.model.ThematicLesson
import com.torletec.zhuozan.dadaabcstudent.reservation.R
import com.torletec.zhuozan.dadaabcstudent.reservation.detail.loadmore.ThematicBaseAdapter
import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import com.torletec.zhuozan.framwork.util.getColor
import com.torletec.zhuozan.recyclerview.OnLoadMoreListener
import kotlinx.android.synthetic.main.reservation_thematic_fragment_course.*

abstract class ThematicBaseFragment : BaseFragment(), ThematicFragmentContract.View {

    protected val adapter = ThematicBaseAdapter()
    lateinit var presenter: ThematicFragmentContract.Presenter

    // Starts at 1 and only goes up after a page is applied, so a failed or empty answer leaves it
    // alone and a retry asks for the same page again.
    protected var pageNumber = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.reservation_thematic_fragment_course, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        getMoreCourses()
        afterViewCreated()
        // The receiver is tied to the view lifecycle, so it stops with the view. Missing extras
        // fall back to id 0 and status false.
        DadaEventHelper.register(viewLifecycleOwner, "action_thematic_collection_changed") {
            adapter.updateCollection(it.getIntExtra("key_thematic_collection", 0), it.getBooleanExtra("key_thematic_collection_status", false))
        }
    }

    private fun setupView() {

        val layoutManager = LinearLayoutManager(requireContext())

        contentView.layoutManager = layoutManager
        contentView.addItemDecoration(DadaDividerItemDecoration(requireContext(),
                direction = 0,
                height = 1,
                color = getColor(requireContext(), R.color.common_dada_gray_11)))

        adapter.loadMoreListener = object : OnLoadMoreListener {
            override fun onLoadMore() {
                getMoreCourses()
            }
        }
        // Tapping a row opens book selection for that row's courseCategoryId. Navigation errors
        // are only printed.
        adapter.setOnItemClickListener { _, _, item ->
            DaDaRouter.navigation("/reservation/chooseBook") {
                withInt("courseCategoryId", item.courseCategoryId)
            }.subscribe({}, Throwable::printStackTrace)
        }
        contentView.adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getMoreCoursesFailed(e: RpcHttpException?) {
        // The retry calls getMoreCourses with pageNumber unchanged.
        emptyLayout.showError { getMoreCourses() }
    }

    override fun hidePlaceholder() {
        // The null-safe call makes this a no-op when the synthetic lookup finds no view.
        emptyLayout?.hide()
    }

    override fun setCourses(category: ThematicCategory?) {
        // A null category, a null list or an empty list leads to showEmpty. Load-more is switched
        // on only when total is at least PAGE_SIZE: a total of 8 enables it, while 7 leaves it
        // off.
        category?.courseCategories?.takeIf(List<ThematicLesson>::isNotEmpty)?.run {
            adapter.total = category.total
            adapter.data = this
            adapter.isLoadMoreEnabled = category.total >= PAGE_SIZE
            pageNumber++
        } ?: showEmpty()
    }

    // A null list is ignored and does not advance pageNumber.
    override fun setMoreCourses(list: List<ThematicLesson>?) {
        list?.run {
            adapter.addData(list)
            pageNumber++
        }
    }

    companion object {
        const val PAGE_SIZE = 8
    }

    abstract fun afterViewCreated()

    abstract fun getMoreCourses()
}
