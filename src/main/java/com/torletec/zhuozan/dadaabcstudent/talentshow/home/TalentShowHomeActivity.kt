/*
 * Runs the talent show home screen, a two-column grid of moments that pages in more items on
 * scroll, refreshes on pull or on an "account_sync" event, and opens the posting, details and
 * liked screens. The presenter loads data and answers through the view methods here:
 * initShowBestChoice for a full load, showMoreMoment for a further page, refreshHotMoments for the
 * hot block. studentChoose holds the paging state that each answer replaces. The adapter is built
 * on the first full load and only updated after that. The menu badge provider exists only once the
 * options menu is created.
 */
package com.torletec.zhuozan.dadaabcstudent.talentshow.home

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.MenuItemCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.torletec.zhuozan.dadaabcstudent.CustomerServiceHelper
import com.torletec.zhuozan.dadaabcstudent.common.DadaEventHelper
import com.torletec.zhuozan.dadaabcstudent.common.LoginHelper
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity
import com.torletec.zhuozan.dadaabcstudent.common.listener.EndlessScrollListener
import com.torletec.zhuozan.dadaabcstudent.common.widget.HomeRefreshButton
import com.torletec.zhuozan.dadaabcstudent.common.widget.dialog.CommonDialogHelper
import com.torletec.zhuozan.dadaabcstudent.model.BestChoice
import com.torletec.zhuozan.dadaabcstudent.model.Moment
import com.torletec.zhuozan.dadaabcstudent.model.StudentChoose
import com.torletec.zhuozan.dadaabcstudent.talentshow.R
import com.torletec.zhuozan.dadaabcstudent.talentshow.VerifyPostDialog
import com.torletec.zhuozan.dadaabcstudent.datelentshow.details.DaDaChoiceDetailsActivity
import com.torletec.zhuozan.dadaabcstudent.talentshow.home.widget.BadgeActionProvider
import com.torletec.zhuozan.dadaabcstudent.talentshow.hotmoments.HotMomentsActivity
import com.torletec.zhuozan.dadaabcstudent.talentshow.publish.selectVideo.SelectVideoActivity
import com.torletec.zhuozan.dadaabcstudent.talentshow.published.PublishedAndLikedActivity
import kotlinx.android.synthetic.main.talentshow_activity_dada_best_choice_home.*

@Route(path = "/talentshow/home")
class TalentShowHomeActivity : BaseActivity(), TalentShowHomeContract.View {
    // Set in setupPresenter after initView, so every listener reaches it through a safe call.
    private var presenter: TalentShowHomeContract.Presenter? = null
    // Built on the first initShowBestChoice and reused for every later load or page.
    private var bestChoiceAdapter: BestChoiceAdapter? = null
    // Null until onCreateOptionsMenu runs, so badge updates arriving earlier change nothing.
    private var badgeActionProvider: BadgeActionProvider? = null
    // Size of the official choice list under the hot block from the last full load; it is 0 when
    // either is null.
    private var officialChoiceMomentsCount = 0
    // Paging state from the latest full load or page; scrolling to the end requests nothing while
    // it is null.
    private var studentChoose: StudentChoose? = null
    private var refreshButton: HomeRefreshButton? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.talentshow_activity_dada_best_choice_home)
        initView()
        setupPresenter()
        // Any "account_sync" event sent through DadaEventHelper triggers a full reload.
        DadaEventHelper.register(this, "account_sync") {
            presenter?.loadData()
        }
    }

    private fun setupPresenter() {
        // loadData runs inside also, before the new presenter is stored in the field.
        presenter = TalentShowHomePresent(this).also {
            it.loadData()
        }
    }

    private fun initView() {
        getToolbar()?.setTitleTextColor(ContextCompat.getColor(this, R.color.common_dada_black_1))
        swipeRefreshLayout.setColorSchemeResources(R.color.common_colorPrimary)
        swipeRefreshLayout.setOnRefreshListener {
            presenter?.loadData()
        }
        // Span count 2 matches the 1 and 2 returned by the span lookup below.
        val layoutManager = GridLayoutManager(this, 2)
        // items of type 0 take one column, everything else spans the whole row
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Before the adapter exists, getItem yields null, which is not 0, so the row is full
            // width.
            override fun getSpanSize(position: Int): Int = if (bestChoiceAdapter?.getItem(position)?.type == 0) {
                1
            } else {
                2
            }
        }
        bestChoiceRecyclerView.layoutManager = layoutManager

        val loadMore = EndlessScrollListener()
        loadMore.setOnLoadMore {
            // No page is requested while a pull-to-refresh is showing. Example: currentPage 3 of
            // totalPage 5 requests loadPage(4, 10); at page 5 of 5 the end footer is added, at
            // most once.
            if (!swipeRefreshLayout.isRefreshing) {
                studentChoose?.let {
                    if (it.currentPage < it.totalPage) {
                        presenter?.loadPage(it.currentPage + 1, 10)
                    } else {
                        bestChoiceAdapter?.apply {
                            if (!hasEndFooter()) {
                                addEndFooter()
                            }
                        }
                    }
                }
            }
        }
        bestChoiceRecyclerView.addOnScrollListener(loadMore)

        addMoment.setOnClickListener {
            // The presenter is told only when the login check emits true.
            LoginHelper().checkLogin(this@TalentShowHomeActivity, fromPage = "Da人秀-发布视频按钮").subscribe {
                if (it)
                    presenter?.onAddMomentClicked()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.talentshow_menu_best_choice_moment, menu)
        val moreBestChoiceMenuItem = menu.findItem(R.id.moreBestChoiceMenu)
        badgeActionProvider = MenuItemCompat.getActionProvider(moreBestChoiceMenuItem) as BadgeActionProvider

        // The read event is sent before the login check, so it goes out even when login is
        // refused.
        badgeActionProvider?.onViewClickListener = {
            DadaEventHelper.send(Intent("da_talent_show_read_action"))
            LoginHelper().checkLogin(this, fromPage = "Da人秀-菜单").subscribe {
                if (it)
                    startActivity(Intent(this, PublishedAndLikedActivity::class.java))
            }
        }
        // Returning true shows the menu, which also creates the badge provider.
        return true
    }

    override fun setRefresh(active: Boolean) {
        swipeRefreshLayout.setRefreshing(active)
    }

    override fun showEmpty() {
        videoEmptyLayout.showEmpty()
    }

    // Shows the add button again after showError has hidden it. showEmpty leaves the button's
    // visibility unchanged.
    override fun hidePlaceholder() {
        videoEmptyLayout.hide()
        addMoment.visibility = View.VISIBLE
    }

    override fun showError() {
        // The retry action on the error view runs a full reload.
        videoEmptyLayout.showError {
            presenter?.loadData()
        }
        addMoment.visibility = View.GONE
    }

    override fun initShowBestChoice(bestChoice: BestChoice) {
        // Example: if hot is null, the count is 0.
        officialChoiceMomentsCount = bestChoice.hot?.officialChooseMomentList?.size ?: 0
        studentChoose = bestChoice.studentChoose

        controlMenuBadgeView(bestChoice)

        // Click, like, hot-more and refresh-button listeners are attached only here, once, when
        // the adapter is created.
        if (bestChoiceAdapter == null) {
            BestChoiceAdapter(this, bestChoice).apply {
                bestChoiceAdapter = this
                setOnMomentClick { position, moment ->
                    val intent = Intent(this@TalentShowHomeActivity, DaDaChoiceDetailsActivity::class.java)
                    intent.putExtra("moment", moment)
                    intent.putExtra("moment_position", position)
                    startActivityForResult(intent, 273)
                }
            }.also {
                it.setOnLikeClick { position, moment ->
                    presenter?.giveLikes(position, moment)
                }
                it.setOnMoreHotMomentsClick {
                    startActivity(Intent(this@TalentShowHomeActivity, HotMomentsActivity::class.java))
                }
                // The refresh button is kept when the adapter binds it, so refreshHotMoments can
                // stop its animation once new hot moments arrive; a tap reloads the hot moments.
                it.setOnRefreshButtonBound { view ->
                    this.refreshButton = view as HomeRefreshButton
                    view.setOnClickListener { presenter?.onRefreshButtonClicked() }
                }
            }
        }
        // The first load attaches the adapter already built with this data; later loads push the
        // data with the flag true, while paging passes false.
        if (bestChoiceRecyclerView.adapter == null) {
            bestChoiceRecyclerView.adapter = bestChoiceAdapter
        } else {
            bestChoiceAdapter?.updateBestChoice(bestChoice, true)
        }

    }

    override fun showMoreMoment(bestChoice: BestChoice) {
        // The badge and paging state are refreshed for each page as well as for full loads.
        controlMenuBadgeView(bestChoice)
        studentChoose = bestChoice.studentChoose
        bestChoiceAdapter?.updateBestChoice(bestChoice, false)
    }

    override fun refreshHotMoments(hotMoments: List<Moment>) {
        // If no refresh button has been bound yet, only the hot moments are replaced.
        refreshButton?.stopRefreshAnimation()
        bestChoiceAdapter?.setHotMoments(hotMoments)
    }

    override fun giveLikesSuccess(position: Int, moment: Moment) {
        // Passing the moment as payload lets the adapter rebind that row partially.
        bestChoiceAdapter?.notifyItemChanged(position, moment)
    }

    override fun giveLikesFailed() {

    }

    override fun verifyPostSuccess() {
        // Request code 274 is handled in onActivityResult by a full reload on RESULT_OK.
        startActivityForResult(Intent(this, SelectVideoActivity::class.java), 274)
    }

    override fun verifyPostFail(errorCode: Int) {
        // Code 1 offers customer service through the confirm button, while cancel only closes;
        // codes 2 and 3 show the verification dialog, and any other code shows nothing.
        when (errorCode) {
            1 -> {
                val dialog = CommonDialogHelper.showConfirmDialog(getString(R.string.talentshow_no_vip))
                        .setConfirmText(getString(R.string.talentshow_no_vip_go_customer))
                        .isShowCancelButton(true)
                dialog.cancelClickListener = {
                    dialog.dismiss()
                }
                dialog.confirmClickListener = {
                    dialog.dismiss()
                    CustomerServiceHelper.startChat(this)
                }
                dialog.show(supportFragmentManager)
            }
            2, 3 -> {
                // The dialog's single click action only dismisses it.
                val verifyPostDialog = VerifyPostDialog()
                verifyPostDialog.setOnClickListener {
                    verifyPostDialog.dismiss()
                }
                verifyPostDialog.show(supportFragmentManager)

            }
        }
    }

    // newLikes is passed as the badge content whenever isGetNewLike is set.
    private fun controlMenuBadgeView(bestChoice: BestChoice) {
        if (bestChoice.isGetNewLike) {
            badgeActionProvider?.showMenuBadgeView(bestChoice.newLikes)
        } else {
            badgeActionProvider?.hideMenuBadgeView()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // a moment was published: the new moment heads the students' grid
        if (requestCode == 274 && resultCode == RESULT_OK) {
            presenter?.loadData()
            return
        }
        // Details results need the returned intent, so a null intent ends handling here.
        if (data == null)
            return
        // Defaults to -1 when the details screen returns no position.
        val position = data.getIntExtra("moment_position", -1)
        when (requestCode) {
            // returning from the moment details screen
            273 -> when (resultCode) {
                // the moment was deleted
                546 -> {
                    bestChoiceAdapter?.removeMoment(position)
                }
                // the moment was liked
                819 -> {
                    (bestChoiceAdapter?.getItem(position) as? Moment)?.let {
                        // The like is applied locally and the row is redrawn, with no reload.
                        // Example: likes 4 becomes 5 and liked becomes 1.
                        it.liked = 1
                        it.likes = it.likes + 1
                        bestChoiceAdapter?.notifyItemChanged(position, it)
                    }
                }
            }
        }
    }
}
