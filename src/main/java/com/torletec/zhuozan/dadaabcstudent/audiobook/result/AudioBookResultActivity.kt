package com.torletec.zhuozan.dadaabcstudent.audiobook.result

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.GridLayoutManager
import com.torletec.zhuozan.base.di.Injectable
import com.torletec.zhuozan.dadaabcstudent.audiobook.AudioBookBaseActivity
import com.torletec.zhuozan.dadaabcstudent.audiobook.R
import com.torletec.zhuozan.dadaabcstudent.audiobook.details.AudioBookDetailsActivity
import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.Constant
import com.torletec.zhuozan.dadaabcstudent.common.format.realImageUrl
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.dadaabcstudent.common.utils.RxUtils
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookDubbingRecommendModel
import com.torletec.zhuozan.dadaabcstudent.provider.local.CacheManger
import com.torletec.zhuozan.widget.DensityUtils
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions
import com.torletec.zhuozan.recyclerview.decoration.GridSpacingDecoration
import com.torletec.zhuozan.share.CommonShareHelper
import com.torletec.zhuozan.widget.dialog.ConfirmDialogFragment
import com.torletec.zhuozan.widget.toast.toast
import kotlinx.android.synthetic.main.audio_book_activity_audio_book_result.*

class AudioBookResultActivity : AudioBookBaseActivity<AudioBookResultContract.Presenter>()
        , Injectable, AudioBookResultContract.View {
    private var dubId = -1
    private val adapter = AudioBookResultRecommendAdapter()
    // Created on first use so a single dialog instance is reused for later taps.
    private val shareConfirmDialog : ConfirmDialogFragment by lazy {
        createShareConfirmDialog(this)}
    private val imageConfig : ImageOptions by lazy { createImageConfig()}
    companion object {
        fun navigationThis(activity: Activity,dubId : Int,courseName : String,courseCoverUrl : String,isFinishOldActivity : Boolean = true) {
            // -1 is the "no dub" sentinel also used as the default when reading the extra, so
            // nothing is started for it.
            if (dubId==-1){
                return
            }
            val intent = Intent(activity,AudioBookResultActivity::class.java)
            intent.putExtra("dubId",dubId)
            intent.putExtra("course_name",courseName)
            intent.putExtra("course_cover",courseCoverUrl)
            activity.startActivity(intent)
            // By default the calling screen is finished, so back navigation skips it.
            if (isFinishOldActivity){
                activity.finish()
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.audio_book_activity_audio_book_result)
        setTitle(intent.getStringExtra("course_name"))
        // Falls back to -1 when the extra is missing, which later disables share reporting.
        dubId = intent.getIntExtra("dubId",-1)

        recommendList.layoutManager = GridLayoutManager(this, 3)
        recommendList.addItemDecoration(
            GridSpacingDecoration(
                DensityUtils.dp2px(this, 12), 3, false
            ).build()
        )
        adapter.emptyView = LayoutInflater.from(this).inflate(R.layout.audio_book_item_audio_book_result_recommend_empty, null)
        recommendList.adapter = adapter
        adapter.setOnItemClickListener { _, _, model ->
            AudioBookDetailsActivity.navigateDub(this, model.dubId)
        }
        AccountManager.account?.let {
            it.logo?.let { logo ->
                ImageLoader.load(logo.realImageUrl(),userHeadImg,imageConfig)
            }
        }
        audioResultUserNameText.text = AccountManager.account?.name
        // The spinner is started here and stopped in showRecommendList, so the first load shows
        // progress; button taps rely on the button itself.
        recommendRefreshBtn.startRefreshing()
        presenter.refreshRecommend()
        recommendRefreshBtn.setOnClickListener({
            presenter.refreshRecommend()
        })
        tvPublish.setOnClickListener({
            publishDubCircle()
        })
        previewAudioText.setOnClickListener({
            AudioBookDetailsActivity.navigateDub(this,dubId)
        })
        // Subscriptions collected in subscriptions are handed to RxUtils for tracking.
        RxUtils.track(subscriptions)
        normalWidth()
    }
    private fun publishDubCircle() {
        // The selected state marks an already published dub, so a second tap goes to the
        // repeat-error path instead of publishing again.
        if (!tvPublish.isSelected) {
            presenter.publishDub(dubId)
        } else {
            onPublishDubCircleRepeatError()
        }
    }
    private fun normalWidth() {
        // Widths are only known after layout, so the equalising runs in a posted callback; both
        // buttons end up as wide as the wider one.
        previewAudioText.post {
            val maxWidth = Math.max(previewAudioText.width, tvPublish.width)

            previewAudioText.width = maxWidth
            tvPublish.width = maxWidth
        }
    }
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(R.string.audio_book_dada_share)
            .setIcon(R.mipmap.audio_book_ic_share_black)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        return super.onCreateOptionsMenu(menu)
    }

    // Every menu item opens the help dialog, since only the share item is added.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        showHelpDialog()
        return super.onOptionsItemSelected(item)
    }

    override fun showRecommendList(datas: List<AudioBookDubbingRecommendModel>?) {
        recommendRefreshBtn.stopRefreshing()
        // A null or empty result clears the list so the empty view shows; a non-null list then
        // replaces the adapter data.
        if (datas.isNullOrEmpty()){
            adapter.clearData()
        }
        datas?.let { adapter.setNewData(it) }
    }

    override fun onPublishDubCircleSuccess() {
        ToastHelper.toast(R.string.audio_book_da_talent_show_publish_result_success)
        // Marking it selected makes later taps on the button take the repeat path.
        tvPublish.isSelected = true
    }

    override fun onPublishDubCircleRepeatError() {
        tvPublish.isSelected = true
    }

    private fun showHelpDialog(){
        // The dialog is shown only when a cached rule with a pictureBook message exists; otherwise
        // a network-failure toast is shown.
        val rule = CacheManger.loadScoreLogRuleData()
        if (rule != null) {
            val audioBookUrl = rule.pictureBook
            if (audioBookUrl != null) {
                shareConfirmDialog.setMessage(audioBookUrl)
                shareConfirmDialog.show(supportFragmentManager)
                return
            }
        }
        ToastHelper.toast(getString(R.string.audio_book_network_fail))
    }
    private fun createShareConfirmDialog(activity: AudioBookResultActivity): ConfirmDialogFragment =
        ConfirmDialogFragment().setTitle(activity.getString(R.string.audio_book_dada_share)).apply {
            confirmClickListener = { activity.share() }
        }

    private fun createImageConfig(): ImageOptions = ImageOptions.Builder()
        .setErrorResId(R.mipmap.audio_book_ic_profile_avatar)
        .setPlaceholderResId(R.mipmap.audio_book_ic_profile_avatar)
        .setRoundedCorners(true)
        .build()

    private fun share(){
        val commonShareHelper = CommonShareHelper(this)
        commonShareHelper.shareCallback = { isSuccess, _, platformId ->
            // platform ids 1 and 2 count as shared regardless of the result
            if (platformId == 1 || platformId == 2 || isSuccess) {
                // The sentinel -1 means no dub id arrived in the intent, so no share is reported
                // for it.
                if (dubId != -1) {
                    presenter.reportShare(dubId)
                }
            }
        }
        //如未传递封面则传默认封面
        if (TextUtils.isEmpty(intent.getStringExtra("course_cover"))) {
            // Without a cover URL in the intent, the bundled launcher icon is used as the share
            // thumbnail; otherwise the cover URL is passed as both the image and thumbnail
            // arguments.
            commonShareHelper.shareWebUrl(
                CommonShareHelper.ALL_PLATFORM, String.format(
                    getString(R.string.audio_book_dub_share_title),
                    audioResultUserNameText.text
                            ?: "", intent.getStringExtra("course_name")
                ), Constant.AUDIO_BOOKS_SHARE_URL + dubId, R.mipmap.audio_book_ic_launcher,
                getString(R.string.audio_book_share_description),
                getString(R.string.audio_book_share_description)
            )
        } else {
            commonShareHelper.shareWebUrl(
                CommonShareHelper.ALL_PLATFORM, String.format(
                    getString(R.string.audio_book_dub_share_title),
                    audioResultUserNameText.text
                            ?: "", intent.getStringExtra("course_name")
                ), Constant.AUDIO_BOOKS_SHARE_URL + dubId, intent.getStringExtra("course_cover"),
                intent.getStringExtra("course_cover"), getString(R.string.audio_book_share_description),
                getString(R.string.audio_book_share_description)
            )
        }
    }
}
