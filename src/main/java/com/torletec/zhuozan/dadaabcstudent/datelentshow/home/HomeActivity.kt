/*
 * Shows a paged two-column feed of moments and acts as the View for a HomeContract presenter.
 * onCreate lays out the views, then binds a LikedPresenter, and binding starts the first load. The
 * presenter answers through initShowBestChoice, showMoreMoment and the loading and placeholder
 * callbacks. Each answer replaces studentChoose, which the scroll listener reads to pick the next
 * page. Moment clicks open a details screen for a result, and onActivityResult uses the returned
 * adapter position to remove or patch that item in place.
 */
package com.torletec.zhuozan.dadaabcstudent.datelentshow.home

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.view.MenuItemCompat
import androidx.recyclerview.widget.GridLayoutManager
import android.view.Menu
import android.view.View
import com.torletec.zhuozan.dadaabcstudent.BaseActivity
import com.torletec.zhuozan.dadaabcstudent.Navigator
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.LoginHelper
import com.torletec.zhuozan.dadaabcstudent.common.DadaEventHelper
import com.torletec.zhuozan.dadaabcstudent.datelentshow.details.DaDaChoiceDetailsActivity
import com.torletec.zhuozan.dadaabcstudent.datelentshow.home.widget.BadgeActionProvider
import com.torletec.zhuozan.dadaabcstudent.datelentshow.hotmoments.HotMomentsActivity
import com.torletec.zhuozan.dadaabcstudent.datelentshow.publish.PublishActivity
import com.torletec.zhuozan.dadaabcstudent.datelentshow.published.PublishedAndLikedActivity
import com.torletec.zhuozan.dadaabcstudent.listener.MultiPagesGridLayoutScrollListener
import com.torletec.zhuozan.dadaabcstudent.model.BestChoice
import com.torletec.zhuozan.dadaabcstudent.model.Moment
import com.torletec.zhuozan.dadaabcstudent.model.StudentChoose
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.DaTalentShowDialogFragment
import com.torletec.zhuozan.dadaabcstudent.utils.DialogFactory
import kotlinx.android.synthetic.main.activity_dada_best_choice_home.*

class HomeActivity : BaseActivity(), HomeContract.View {
    // Stays null until bindPresenter runs, so every call goes through ?. and a click before
    // binding does nothing.
    private var presenter: HomeContract.Presenter? = null
    private var bestChoiceAdapter: BestChoiceAdapter? = null
    private var badgeActionProvider: BadgeActionProvider? = null
    // Set on each full load to the size of the hot official list, or 0 when hot or its list is
    // null.
    private var officialChoiceMomentsCount = 0
    // Paging state from the latest load or load-more. While it is null, the load-more listener
    // does nothing.
    private var studentChoose: StudentChoose? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dada_best_choice_home)
        initView()
        // This must come after initView, because binding starts a load whose callbacks write to
        // the refresh layout and the recycler view.
        bindPresenter(LikedPresenter(this))
        // Each "account_sync" event reloads the whole feed through the same path as a pull
        // refresh.
        DadaEventHelper.register(this, "account_sync") {
            presenter?.loadBestChoice()
        }
    }

    private fun initView() {
        dadaToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.dada_black_4))
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary)
        swipeRefreshLayout.setOnRefreshListener {
            presenter?.loadBestChoice()
        }

        val gridLayoutManager = GridLayoutManager(this, 2)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Items of type 0 take one of the two spans, so they sit two per row. Any other type,
            // including a null type before the adapter exists, fills the whole row.
            override fun getSpanSize(position: Int): Int {
                val type = bestChoiceAdapter?.getItem(position)?.type
                return if (type == 0) 1 else 2
            }
        }
        bestChoiceRecyclerView.layoutManager = gridLayoutManager
        val multiPagesGridLayoutScrollListener = MultiPagesGridLayoutScrollListener()
        multiPagesGridLayoutScrollListener.setOnLoadMoreListener {
            // Paging is skipped during a pull refresh, so no next-page request is sent while the
            // full reload is in flight.
            if (!swipeRefreshLayout.isRefreshing) {
                studentChoose?.let { choose ->
                    if (choose.currentPage < choose.totalPage) {
                        presenter?.loadMoreMoments(choose.currentPage + 1, 10)
                    } else {
                        bestChoiceAdapter?.takeIf { !it.isNoMoreShown() }?.run {
                            showNoMore()
                        }
                    }
                }
            }
        }
        bestChoiceRecyclerView.addOnScrollListener(multiPagesGridLayoutScrollListener)

        // Posting needs login first. Only a successful check asks the presenter to verify the
        // right to post, and the answer comes back through verifyPostSuccess or verifyPostFail.
        addMoment.setOnClickListener {
            LoginHelper()
                    .checkLogin(this, source = "")
                    .subscribe {
                        if (it) {
                            presenter?.verifyPost()
                        }
                    }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_best_choice_moment, menu)
        val menuItem = menu.findItem(R.id.moreBestChoiceMenu)
        // Badge updates that arrive before the menu is inflated are dropped, because
        // badgeActionProvider is still null then.
        badgeActionProvider = MenuItemCompat.getActionProvider(menuItem) as BadgeActionProvider
        badgeActionProvider?.setOnViewClickListener {
            // The read broadcast goes out before the login check, so it is sent even when login
            // fails.
            DadaEventHelper.send(Intent("da_talent_show_read_action"))

            LoginHelper()
                    .checkLogin(this, source = "")
                    .subscribe {
                        if (it) {
                            startActivity(Intent(this, PublishedAndLikedActivity::class.java))
                        }
                    }
        }
        return true
    }

    override fun bindPresenter(presenter: HomeContract.Presenter) {
        this.presenter = presenter
        presenter.loadBestChoice()
    }

    override fun setLoadingIndicator(active: Boolean) {
        swipeRefreshLayout.isRefreshing = active
    }

    override fun showError() {
        videoEmptyLayout.showError()
    }

    override fun hidePlaceholder() {
        videoEmptyLayout.hide()
        addMoment.visibility = View.VISIBLE
    }

    override fun showEmpty() {
        videoEmptyLayout.showEmpty {
            presenter?.loadBestChoice()
        }
        addMoment.visibility = View.GONE
    }

    override fun giveLikesFailed() {

    }

    // Called for the first page and for every full reload. The adapter and its listeners are
    // created only once, and later calls push new data into the same adapter.
    override fun initShowBestChoice(bestChoice: BestChoice) {
        officialChoiceMomentsCount = bestChoice.hot?.officialChooseMomentList?.size?:0

        studentChoose = bestChoice.studentChoose

        controlMenuBadgeView(bestChoice)

        if (bestChoiceAdapter == null) {
            bestChoiceAdapter = BestChoiceAdapter(this, bestChoice).apply {
                setOnMomentClickListener { adapterPosition, moment ->
                    val intent = Intent(this@HomeActivity, DaDaChoiceDetailsActivity::class.java)
                    intent.putExtra(MOMENT, moment)
                    intent.putExtra(MOMENT_POSITION, adapterPosition) //adapter 的 position，在返回时更新数据使用
                    startActivityForResult(intent, MOMENT_DETAILS)
                }

                setOnLikeClickListener { adapterPosition, moment ->
                    presenter?.giveLikes(adapterPosition, moment)
                }

                setOnHotMomentsClickListener {
                    startActivity(Intent(this@HomeActivity, HotMomentsActivity::class.java))
                }

                setOnRefreshHotMomentsListener {
                    presenter?.refreshHotMoments()
                }
            }
        }

        // The first result attaches the adapter. Later calls pass true to updateData for a full
        // reload, while showMoreMoment passes false for an appended page.
        if (bestChoiceRecyclerView.adapter == null) {
            bestChoiceRecyclerView.adapter = bestChoiceAdapter
        }
        else {
            bestChoiceAdapter?.updateData(bestChoice, true)
        }
    }

    // Replacing studentChoose here makes the next scroll check start from the page just loaded.
    override fun showMoreMoment(bestChoice: BestChoice) {
        controlMenuBadgeView(bestChoice)
        studentChoose = bestChoice.studentChoose
        bestChoiceAdapter?.updateData(bestChoice, false)
    }

    override fun refreshHotMoments(hotMoments: List<Moment>) {
        bestChoiceAdapter?.updateHotMoments(hotMoments)
    }

    override fun giveLikesSuccess(position: Int, moment: Moment) {
        // Passing the moment as the payload lets the adapter rebind just this item with the new
        // like state.
        bestChoiceAdapter?.notifyItemChanged(position, moment)
    }

    override fun verifyPostSuccess() {
        startActivity(Intent(this, PublishActivity::class.java))
    }

    // Code 1 offers a jump to customer service. Codes 2 and 3 show the same dismiss-only dialog
    // under the tag "toastDialog". Any other code shows nothing.
    override fun verifyPostFail(errorCode: Int) {
        when (errorCode) {
            1 -> {
                val dialogFragment = DialogFactory.createConfirmDialog(getString(R.string.da_talent_show_no_vip))
                        .setConfirmText(getString(R.string.da_talent_show_no_vip_go_customer))
                        .setShowCancel(true)
                dialogFragment.setConfirmClickListener {
                    dialogFragment.dismiss()
                    Navigator.startCustomerService(this)
                }
                dialogFragment.setCancelClickListener {
                    dialogFragment.dismiss()
                }
                dialogFragment.show(supportFragmentManager)
            }
            2 -> {
                val dialogFragment = DaTalentShowDialogFragment()
                dialogFragment.setOnClickListener(View.OnClickListener {
                    dialogFragment.dismiss()
                })
                dialogFragment.show(supportFragmentManager, "toastDialog")
            }
            3 -> {
                val dialogFragment = DaTalentShowDialogFragment()
                dialogFragment.setOnClickListener(View.OnClickListener {
                    dialogFragment.dismiss()
                })
                dialogFragment.show(supportFragmentManager, "toastDialog")
            }
            else ->{

            }
        }
    }
    // The badge shows the newLikes count only while isGetNewLike is set. Otherwise it is hidden,
    // so each load resets it.
    private fun controlMenuBadgeView(bestChoice: BestChoice) {
        if (bestChoice.isGetNewLike) {
            badgeActionProvider?.showMenuBadgeView(bestChoice.newLikes)
        } else {
            badgeActionProvider?.hideMenuBadgeView()
        }
    }
    // Results are handled only when the details screen returns data. A missing position extra
    // becomes -1.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            val adapterPosition: Int = data.getIntExtra(MOMENT_POSITION, -1)
            if (requestCode == MOMENT_DETAILS) {
                if (resultCode == DELETE_MOMENT) {
                    bestChoiceAdapter?.removeMoment(adapterPosition)
                } else if (resultCode == GIVE_LIKE_MOMENT) {
                    // A like given on the details screen is mirrored locally without a reload. For
                    // example, 4 likes become 5, and isLiked becomes 1.
                    val moment = bestChoiceAdapter?.getItem(adapterPosition) as Moment
                    moment.isLiked = 1
                    moment.likes = moment.likes + 1
                    bestChoiceAdapter?.notifyItemChanged(adapterPosition, moment)
                }
            }
        }
    }

    // MOMENT and MOMENT_POSITION are the extra keys shared with the details screen. MOMENT_DETAILS
    // is the request code, and the details screen must return DELETE_MOMENT or GIVE_LIKE_MOMENT as
    // its result code for onActivityResult to act.
    companion object {
        const val MOMENT = "moment"
        const val MOMENT_POSITION = "moment_position"
        const val MOMENT_DETAILS = 0x111
        const val DELETE_MOMENT = 0x222
        const val GIVE_LIKE_MOMENT = 0x333
    }
}
