/*
 * Shows the dubbing ranking with paging: the first page is split into one header row holding the
 * top three and one row per remaining entry, and later pages add one row per entry. pageNumber
 * holds the next page to ask for and is set from the server's currentPage after each success.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.function

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.torletec.zhuozan.base.di.Injectable
import com.torletec.zhuozan.dadaabcstudent.audiobook.AudioBookBaseActivity
import com.torletec.zhuozan.dadaabcstudent.audiobook.R
import com.torletec.zhuozan.dadaabcstudent.audiobook.function.widget.DubbingRankingAdapter
import com.torletec.zhuozan.dadaabcstudent.model.DubbingRankingDataCommon
import com.torletec.zhuozan.dadaabcstudent.model.DubbingTopRanking
import com.torletec.zhuozan.recyclerview.OnLoadMoreListener
import kotlinx.android.synthetic.main.audio_book_activity_dubbing_rankings.*

/**
 * 配音榜：前三名在表头，其余按名次排列
 */
class DubbingRankingsActivity : AudioBookBaseActivity<DubbingRankingsContract.Presenter>(), Injectable, DubbingRankingsContract.View {

    private val rankingAdapter = DubbingRankingAdapter()
    private var pageNumber = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.audio_book_activity_dubbing_rankings)

        rankingRecycler.layoutManager = LinearLayoutManager(this)
        rankingRecycler.adapter = rankingAdapter
        rankingAdapter.setLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // Asks for pageNumber, which the last successful page set to currentPage + 1.
                presenter.getTopRanking(pageNumber)
            }
        })
        showLoading(null)
        presenter.getTopRanking()
    }

    override fun showRankingData(topRanking: DubbingTopRanking, firstPage: Boolean) {
        rankingPlaceholder.hide()
        if (firstPage) {
            // For example 10 entries give one header row plus 7 rows; with fewer than 3, take
            // keeps them all and drop leaves no other rows.
            val rows = mutableListOf(DubbingRankingDataCommon(dubbingRankingHeaderData = topRanking.list.take(3)))
            topRanking.list.drop(3).forEach { rows.add(DubbingRankingDataCommon(dubbingRankingData = it)) }
            rankingAdapter.setNewData(rows)
        } else {
            rankingAdapter.addData(topRanking.list.map { DubbingRankingDataCommon(dubbingRankingData = it) })
        }
        // Load more ends once currentPage reaches totalPage.
        rankingAdapter.setLoadMoreEnd(topRanking.currentPage >= topRanking.totalPage)
        pageNumber = topRanking.currentPage + 1
    }

    override fun loadMoreError() {
        // Load more is not marked ended, so scrolling can request the same page again; pageNumber
        // is left as it was.
        rankingAdapter.setLoadMoreEnd(false)
    }

    override fun showLoadError() {
        rankingPlaceholder.showError {
            // Retry shows loading again and reloads without a page number, as at start.
            showLoading(null)
            presenter.getTopRanking()
        }
    }
}
