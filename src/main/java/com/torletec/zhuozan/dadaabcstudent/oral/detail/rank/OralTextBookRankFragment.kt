/*
 * Displays a list of textbooks in a RecyclerView as the view half of OralTextBookRankContract.
 * onViewCreated asks the injected presenter to fetch the list and wires up the injected adapter;
 * the presenter then answers through showTextBookRankList, hidePlaceholder, showError or
 * showEmpty. Errors and empty results both reuse placeholderLayout, with different content and
 * button actions.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail.rank

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.torletec.zhuozan.base.di.Injectable
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseFragment
import com.torletec.zhuozan.dadaabcstudent.model.OralPracticeRankTextBook
import com.torletec.zhuozan.dadaabcstudent.oral.R
import com.torletec.zhuozan.dadaabcstudent.oral.detail.rank.adapter.OralTextBookRankListAdapter
import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter
import javax.inject.Inject
import kotlinx.android.synthetic.main.oral_fragment_text_book_rank.*

/**
 * Second tab of the ranking: the most practised textbooks.
 */
class OralTextBookRankFragment : BaseFragment(), Injectable, OralTextBookRankContract.OralTextBookRankView {

    @Inject
    lateinit var presenter: OralTextBookRankPresenter

    @Inject
    lateinit var adapter: OralTextBookRankListAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.oral_fragment_text_book_rank, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Requested before the RecyclerView is set up; the data goes into the injected adapter,
        // which is attached a few lines later.
        presenter.fetchTextBookRankList()
        textBookRankRecyclerView.layoutManager = LinearLayoutManager(attachedActivity)
        // Load-more is switched off; this fragment has no handler for further pages.
        adapter.isLoadMoreEnabled = false
        textBookRankRecyclerView.adapter = adapter
    }

    override fun showTextBookRankList(data: List<OralPracticeRankTextBook>) {
        adapter.setNewData(data)
    }

    override fun hidePlaceholder() {
        placeholderLayout.hide()
    }

    override fun showError() {
        // On error the placeholder shows a no-ranking image and texts, and its button opens the
        // oral home route instead of retrying.
        placeholderLayout.show({ view ->
            view.findViewById<ImageView>(R.id.no_network_image)?.setImageResource(R.mipmap.oral_ic_no_rank)
            view.findViewById<TextView>(R.id.no_network_text)?.text = getString(R.string.oral_no_practice_ranl)
            view.findViewById<TextView>(R.id.no_network_btn)?.text = getString(R.string.oral_begin_practice)
        }) {
            DaDaRouter.build("/evaluate/oralHome") {
                navigation(activity)
            }
        }
    }

    override fun showEmpty() {
        // The empty state keeps the default placeholder look; its button fetches the list again.
        placeholderLayout.show(btnClickListener = { presenter.fetchTextBookRankList() })
    }
}
