package com.torletec.zhuozan.dadaabcstudent.oral.detail.rank

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.torletec.zhuozan.base.di.Injectable
import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.LoginHelper
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseFragment
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.common.tracker.SensorsTracker
import com.torletec.zhuozan.dadaabcstudent.model.LastPracticeInfo
import com.torletec.zhuozan.dadaabcstudent.model.OralPracticeRankModel
import com.torletec.zhuozan.dadaabcstudent.oral.R
import com.torletec.zhuozan.dadaabcstudent.oral.detail.rank.adapter.OralPracticeRankListAdapter
import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter
import com.torletec.zhuozan.framwork.helper.CommonHelper
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions
import com.torletec.zhuozan.framwork.util.ViewUtils
import io.reactivex.functions.Consumer
import javax.inject.Inject
import kotlinx.android.synthetic.main.oral_fragment_practice_rank.*

class OralPracticeRankFragment : BaseFragment(), Injectable, OralPracticeRankContract.OralPracticeRankView{

    @Inject
    lateinit var presenter: OralPracticeRankPresenter

    @Inject
    lateinit var adapter: OralPracticeRankListAdapter

    private var lastPracticeInfo: LastPracticeInfo? = null

    private var oralPracticeRankModel : OralPracticeRankModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.oral_fragment_practice_rank, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The fetch starts before the adapter is attached; results reach the view through
        // showPracticeList.
        presenter.fetchPracticeList()
        rankListRecyclerView.layoutManager = LinearLayoutManager(attachedActivity)
        // The ranking is shown as one full page, so load-more is turned off.
        adapter.isLoadMoreEnabled = false
        rankListRecyclerView.adapter = adapter
        // Runs before any data arrives, so only login visibility and the avatar are set here; rank
        // texts wait for showPracticeList.
        updateUserView()

        beginPracticeLayout.setOnClickListener {

            // With no earlier practice to resume, this opens the oral home screen and finishes
            // this activity whether routing succeeds or fails.
            if (null == lastPracticeInfo) {
                DaDaRouter.navigation("/evaluate/oralHome")
                    .subscribe(Consumer {
                        attachedActivity.finish()
                    }, Consumer {
                        attachedActivity.finish()
                    })
            } else {
                // Resumes the last practised courseware, tagging the entrance so the detail screen
                // knows it was opened from the ranking.
                DaDaRouter.build("/evaluate/oralDetail"){
                    withString("course_id", lastPracticeInfo?.coursewareIdEncrypt)
                    withString("course_name", lastPracticeInfo?.coursewareName)
                    withString("book_category_id", lastPracticeInfo?.bookIdEncrypt)
                    withString("key_router_entrance_name", "排行榜")
                    navigation(attachedActivity)
                }
            }
            // The tracking event fires on every click, whichever route was taken.
            SensorsTracker.instance.track("click_app_speaking_practise_rank_start", null)
        }

        loginInToViewRankTextView.setOnClickListener {
            LoginHelper()
                .login(attachedActivity)
                .subscribe(Consumer {
                    // Refetches only after a successful login; showPracticeList then calls
                    // updateUserView to swap the login prompt for the user row.
                    if (it) {
                        presenter.fetchPracticeList()
                    }
                })

        }
    }



    private fun updateUserView() {

        if (!AccountManager.isLogin()) {
            ViewUtils.setVisible(loginInToViewRankTextView, true)
            ViewUtils.setVisible(beginPracticeLayout, false)
        } else {

            ViewUtils.setVisible(loginInToViewRankTextView, false)
            ViewUtils.setVisible(beginPracticeLayout, true)

            val options = ImageOptions.Builder()
                .setErrorResId(R.mipmap.ic_profile_avatar)
                .setPlaceholderResId(R.mipmap.ic_profile_avatar)
                .setRoundedCorners(true)
                .build()

            val imgUrl = AccountManager.account?.logo
            val context = CommonHelper.context
            imgUrl?.let { it ->
                if (null == options) {
                    ImageLoader.load(context, realH5Url(it), avatarView)
                } else {
                    ImageLoader.load(context, realH5Url(it), avatarView, options)
                }

            }

            val name = AccountManager.account?.englishName
            val chineseName = AccountManager.account?.name

            // Stops at the first entry flagged isOneself; if none is flagged, the loop ends with
            // the "no rank" text and the account's name shown. With a null list, none of these
            // views change.
            oralPracticeRankModel?.list?.let {
                for (practice in it) {
                    if (practice.isOneself) {
                        RankMedalShowUtils.showRankMedalView(practice.ranking, rankNoTextView, bottomMedalImageView)
                        nameTextView.text = practice.nickName
                        encourageTextView.text = getString(R.string.oral_more_practice)
                        // The early return ends updateUserView, so the no-rank branch cannot
                        // overwrite the user's own rank once it has been found.
                        return
                    } else {
                        rankNoTextView.text = getString(R.string.oral_no_rank)
                        encourageTextView.text = getString(R.string.oral_no_ranking_num)
                        // Prefers the English name and falls back to the Chinese name when the
                        // English one is null or empty.
                        if (!TextUtils.isEmpty(name)) {
                            nameTextView.text = name
                        } else {
                            nameTextView.text = chineseName
                        }
                    }
                }
            }
        }
    }

    override fun showPracticeList(data: OralPracticeRankModel) {
        // Both fields must be set before updateUserView runs, since it and the start-practice
        // click read them.
        lastPracticeInfo = data.lastPracticeInfo
        oralPracticeRankModel = data

        // A null list leaves the adapter's previous data in place.
        data.list?.let {
            adapter.setNewData(it)
        }

        updateUserView()
    }

    override fun hidePlaceholder() {
        placeholderLayout.hide()
    }

    override fun showError() {
        // The error state reuses the no-network placeholder views with rank-specific art and text,
        // and its button opens the oral home screen.
        placeholderLayout.show({
            view ->
            view.findViewById<ImageView>(R.id.no_network_image)?.setImageResource(R.mipmap.oral_ic_no_rank)
            view.findViewById<TextView>(R.id.no_network_text)?.text = getString(R.string.oral_no_practice_ranl)
            view.findViewById<TextView>(R.id.no_network_btn)?.text = getString(R.string.oral_begin_practice)
        }){
            DaDaRouter.build("/evaluate/oralHome"){
                navigation(activity)
            }
        }
    }

    override fun showEmpty() {
        // The empty state's button retries the fetch.
        placeholderLayout.show(  btnClickListener = { presenter.fetchPracticeList() } )
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
