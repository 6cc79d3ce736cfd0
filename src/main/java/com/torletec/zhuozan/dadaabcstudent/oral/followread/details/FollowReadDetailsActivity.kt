/*
 * Runs a follow-read screen: a pager of sentences with an "N / M" counter, a side drawer listing
 * the same sentences, and record, play and playback buttons. Each button, swipe and drawer tap
 * goes to the injected presenter. The presenter answers through the contract's view methods, such
 * as showSentenceList, readPagerChange, notifyItemChanged and dispatchState. dispatchState is
 * where the integer states sent by the presenter switch button selection, animations and the
 * evaluate panel. Back and the toolbar arrow both lead to a confirm dialog, except that back first
 * closes an open drawer.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.followread.details

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.torletec.zhuozan.base.di.Injectable
import com.torletec.zhuozan.dadaabcstudent.common.LoginHelper
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity
import com.torletec.zhuozan.dadaabcstudent.common.listener.callback.DadaCallback1
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.dadaabcstudent.common.utils.SpannableStringTransaction
import com.torletec.zhuozan.dadaabcstudent.common.widget.dialog.CommonDialogHelper
import com.torletec.zhuozan.dadaabcstudent.model.FollowReadData
import com.torletec.zhuozan.dadaabcstudent.model.FollowReadParagraphs
import com.torletec.zhuozan.dadaabcstudent.oral.R
import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.adapter.FollowReadDetailsAdapter
import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.adapter.FollowReadSideListAdapter
import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.widget.FollowReadDetailsTipsDialog
import com.torletec.zhuozan.dadaabcstudent.oral.widgets.OralViewPager
import com.torletec.zhuozan.dadaabcstudent.oral.widgets.StackPageTransformer
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.CirqueDrawable
import com.torletec.zhuozan.framwork.helper.CommonHelper
import com.torletec.zhuozan.framwork.helper.NetworkHelper
import com.torletec.zhuozan.framwork.helper.PermissionHelper
import com.torletec.zhuozan.widget.DensityUtils
import com.torletec.zhuozan.framwork.util.setShown
import com.torletec.zhuozan.framwork.util.setVisible
import com.torletec.zhuozan.widget.DadaToolbar
import com.torletec.zhuozan.widget.toast.toast
import javax.inject.Inject
import com.torletec.zhuozan.widget.dialog.ConfirmDialogFragment
import org.aspectj.lang.JoinPoint

/**
 * Implements the contract's View. Its lateinit injected fields are read from onCreate onward and
 * throw if used before injection has filled them.
 */
class FollowReadDetailsActivity : BaseActivity(),Injectable,FollowReadDetailsContract.View{
    /**
     * Returns the platform network type as given by NetworkHelper; shouldShowSpeakLoudlyTips uses
     * the same call to skip its update when it returns -1.
     */
    override fun getNetworkStatus(): Int = NetworkHelper.getAPNType(this)

    /**
     * Receives every user action and calls back into this activity's view methods.
     */
    @Inject
    lateinit var detailsPresenter: FollowReadDetailsPresenter
    @Inject
    lateinit var pagerDetailsAdapter:FollowReadDetailsAdapter
    @Inject
    lateinit var drawerListAdapter:FollowReadSideListAdapter
    @Inject
    lateinit var recordDrawable:CirqueDrawable


    /**
     * Views and listeners are set up before the presenter starts, and data is handed over only
     * after start. If the FollowReadData extra is missing, no data or paper id is passed and the
     * pager stays empty.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.oral_layout_follow_read_activity)
        initView()
        detailsPresenter.start()
        val followReadData = intent.getParcelableExtra<FollowReadData>(FOLLOW_READ_DATA)
        followReadData?.let {
            detailsPresenter.setData(it)
            detailsPresenter.setPaperId(intent.getStringExtra("key_follow_read_paperId"))
        }
    }

    /**
     * The drawer is checked first, so one back press only closes it. super.onBackPressed is
     * reached only through the quit dialog's leave button.
     */
    override fun onBackPressed() {
        if (findViewById<DrawerLayout>(R.id.drawerLayout)!!.isDrawerOpen(findViewById<RecyclerView>(R.id.drawerContentRecyclerView)!!))
            findViewById<DrawerLayout>(R.id.drawerLayout)!!.closeDrawer(GravityCompat.END)
        else{
            showQuitTip()
        }
    }

    /**
     * Does nothing when sentenceList is null. Otherwise it builds a new pager adapter and a new
     * drawer adapter for this data; later notifyItemChanged calls use these instances.
     */
    override fun showSentenceList(data: FollowReadData) {
        data.sentenceList?.let {
            pagerDetailsAdapter = FollowReadDetailsAdapter(this)
            pagerDetailsAdapter.setData(it)
            findViewById<OralViewPager>(R.id.viewPager)!!.adapter = pagerDetailsAdapter
            findViewById<OralViewPager>(R.id.viewPager)!!.setPageTransformer(true,StackPageTransformer(findViewById<OralViewPager>(R.id.viewPager)!!))

            val position = detailsPresenter.getCurrentPosition()

            // The counter uses the presenter's position, not the pager index, and the adapter's
            // count as the total.
            showPageText(position,pagerDetailsAdapter.count)

            findViewById<AppCompatImageView>(R.id.imagePlayback)!!.isEnabled = detailsPresenter.isPlayBackEnabled()

            drawerListAdapter = FollowReadSideListAdapter(this)
            drawerListAdapter.setData(data)
            findViewById<RecyclerView>(R.id.drawerContentRecyclerView)!!.layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.drawerContentRecyclerView)!!.adapter = drawerListAdapter
            // Stopping the recording comes before the page change. The smooth scroll then fires
            // onPageSelected, which informs the presenter and the drawer again.
            drawerListAdapter.setOnItemClickListener {
                detailsPresenter.onSentenceSelected()
                detailsPresenter.stopRecording()
                findViewById<OralViewPager>(R.id.viewPager)!!.setCurrentItem(it,true)
                drawerListAdapter.setSelectPosition(it)
                if(findViewById<DrawerLayout>(R.id.drawerLayout)!!.isDrawerOpen(findViewById<RecyclerView>(R.id.drawerContentRecyclerView)!!)){
                    findViewById<DrawerLayout>(R.id.drawerLayout)!!.closeDrawer(GravityCompat.END)
                }
            }

            // The presenter is told about page 0 explicitly here, since setting the adapter does
            // not report the first page through onPageSelected.
            detailsPresenter.selectPage(0)
        }

    }

    /**
     * b true hides the loud-speech hint and false shows it; the view is left unchanged when the
     * network type is -1.
     */
    override fun shouldShowSpeakLoudlyTips(b:Boolean){
        if (NetworkHelper.getAPNType(this) == -1){
            return
        }
        findViewById<AppCompatTextView>(R.id.loudlyTextView)!!.setVisible(!b)
    }

    /**
     * stringId is a string resource shown as a toast.
     */
    override fun showPlayBackError(stringId: Int) {
        ToastHelper.toast(stringId)
    }

    override fun showPlayErrorMsg(stringId: Int) {
        ToastHelper.toast(stringId)
    }
    /**
     * Repeated states are ignored. On each change the playback button's enabled state is
     * refreshed, and the pager only blocks touch while the state is 5. For example, 5 then 0 plays
     * the record_ing animation and shows the evaluate panel, while 3 then 0 only resets the two
     * play buttons.
     */
    override fun dispatchState(previousState: Int, state: Int) {
        if(previousState == state){
            return
        }
        findViewById<AppCompatImageView>(R.id.imagePlayback)!!.isEnabled = detailsPresenter.isPlayBackEnabled()
        findViewById<OralViewPager>(R.id.viewPager)!!.setEnableTouch(state!= 5)
        when (state) {
            0 -> {
                resetPlayRealAndPlayBack()
                if(previousState == 5){
                    findViewById<LottieAnimationView>(R.id.imageRecord)!!.setAnimation("lottie/follow_read_record_ing.json")
                    findViewById<LottieAnimationView>(R.id.imageRecord)!!.playAnimation()
                    showEvaluate()
                }
                recordDrawable.setRecording(false)
            }
            // The playback tag is cleared, so the next playback click calls playBack again instead
            // of stop.
            1 -> {
                findViewById<LottieAnimationView>(R.id.imagePlayReal)!!.isSelected = true
                findViewById<AppCompatImageView>(R.id.imagePlayback)!!.isSelected = false
                findViewById<LottieAnimationView>(R.id.imagePlayReal)!!.playAnimation()
                findViewById<AppCompatImageView>(R.id.imagePlayback)!!.tag = null
            }
            // Only the play animation is rewound here; imagePlayReal keeps its selected flag.
            2 -> {
                findViewById<AppCompatImageView>(R.id.imagePlayback)!!.isSelected = false
                findViewById<LottieAnimationView>(R.id.imagePlayReal)!!.cancelAnimation()
                findViewById<LottieAnimationView>(R.id.imagePlayReal)!!.progress = 0f
            }
            // The reset clears the tag too. Because the click handler writes the tag after
            // playBack returns, a state 3 dispatched inside that call does not leave it null.
            3 -> {
                resetPlayRealAndPlayBack()
                findViewById<AppCompatImageView>(R.id.imagePlayback)!!.isSelected = true
            }
            // Unlike resetPlayRealAndPlayBack, this leaves the playback tag in place.
            4 -> {
                findViewById<LottieAnimationView>(R.id.imagePlayReal)!!.isSelected = false
                findViewById<LottieAnimationView>(R.id.imagePlayReal)!!.cancelAnimation()
                findViewById<LottieAnimationView>(R.id.imagePlayReal)!!.progress = 0f
                findViewById<AppCompatImageView>(R.id.imagePlayback)!!.isSelected = false
            }
            5 -> {
                resetPlayRealAndPlayBack()
                findViewById<LottieAnimationView>(R.id.imageRecord)!!.setAnimation("lottie/follow_read_record_normal.json")
                findViewById<LottieAnimationView>(R.id.imageRecord)!!.playAnimation()
                hideEvaluate()
            }
        }
    }

    /**
     * The title is recomputed from the presenter's position, and the playback button's enabled
     * state is refreshed for the new page.
     */
    override fun readPagerChange(currentPagerData:FollowReadParagraphs, pagerIndex: Int, pagerMaxNumber: Int) {
        val position = detailsPresenter.getCurrentPosition()
        showPageText(position,pagerMaxNumber)
        findViewById<AppCompatImageView>(R.id.imagePlayback)!!.isEnabled = detailsPresenter.isPlayBackEnabled()
    }

    /**
     * Setting the same adapter again makes the pager rebuild its pages and return to item 0.
     * setCurrentItem then restores the page without animation, which fires onPageSelected for any
     * position other than 0.
     */
    override fun notifyItemChanged(paragraph: FollowReadParagraphs, position: Int) {
        findViewById<OralViewPager>(R.id.viewPager)!!.adapter = pagerDetailsAdapter
        findViewById<OralViewPager>(R.id.viewPager)!!.setCurrentItem(position,false)
        val currentPosition = detailsPresenter.getCurrentPosition()
        showPageText(currentPosition,pagerDetailsAdapter.count)
        // Drawer rows sit one ahead of pager positions, so paragraph 0 updates drawer row 1.
        drawerListAdapter.notifyItemChanged(position+1,paragraph)
        if (detailsPresenter.shouldShowPlayTips()) {
            // The callback clears the presenter's play-tip flag and returns true.
            FollowReadDetailsTipsDialog().bindCallBack {
                detailsPresenter.updatePlayTipState(false)
                true
            }.show(supportFragmentManager)
        }
    }



    /**
     * Writes for example "3 / 10", with 3 in the primary color, and makes the title visible first
     * in case it was hidden.
     */
    private fun showPageText(evaluateNum:Int,pagerMaxNumber:Int){
        findViewById<AppCompatTextView>(R.id.tvTitle)!!.setShown(true)
        SpannableStringTransaction(findViewById<AppCompatTextView>(R.id.tvTitle)!!)
            .appendText("$evaluateNum",
                SpannableStringTransaction.createTypeFaceSpan(),
                SpannableStringTransaction.createColorSpan(ContextCompat.getColor(this,R.color.common_colorPrimary)))
            .appendText(" / ")
            .appendText("$pagerMaxNumber",SpannableStringTransaction.createTypeFaceSpan())
            .commit()
    }

    /**
     * Deselects both play buttons, rewinds the play animation to frame 0 and clears the playback
     * tag.
     */
    private fun resetPlayRealAndPlayBack(){
        findViewById<LottieAnimationView>(R.id.imagePlayReal)!!.isSelected = false
        findViewById<LottieAnimationView>(R.id.imagePlayReal)!!.cancelAnimation()
        findViewById<LottieAnimationView>(R.id.imagePlayReal)!!.progress = 0f
        findViewById<AppCompatImageView>(R.id.imagePlayback)!!.isSelected = false
        findViewById<AppCompatImageView>(R.id.imagePlayback)!!.tag = null
    }

    /**
     * Swaps the evaluate animation out for the two play buttons and their labels; the loud-speech
     * hint is not touched.
     */
    private fun hideEvaluate(){
        findViewById<LottieAnimationView>(R.id.evaluateAnimationView)!!.setVisible(false)
        findViewById<LottieAnimationView>(R.id.imagePlayReal)!!.setVisible(true)
        findViewById<AppCompatImageView>(R.id.imagePlayback)!!.setVisible(true)
        findViewById<AppCompatTextView>(R.id.imagePlayRealLabel)!!.setVisible(true)
        findViewById<AppCompatTextView>(R.id.imagePlaybackLabel)!!.setVisible(true)
    }

    /**
     * Also forces the loud-speech hint visible, whatever shouldShowSpeakLoudlyTips last set.
     */
    private fun showEvaluate(){
        findViewById<LottieAnimationView>(R.id.evaluateAnimationView)!!.setVisible(true)
        findViewById<LottieAnimationView>(R.id.imagePlayReal)!!.setVisible(false)
        findViewById<AppCompatImageView>(R.id.imagePlayback)!!.setVisible(false)
        findViewById<AppCompatTextView>(R.id.imagePlayRealLabel)!!.setVisible(false)
        findViewById<AppCompatTextView>(R.id.imagePlaybackLabel)!!.setVisible(false)
        findViewById<AppCompatTextView>(R.id.loudlyTextView)!!.setVisible(true)
    }

    /**
     * Toggles by asking the presenter at click time, so it needs no state of its own.
     */
    private fun onRecordButtonClick(){
        if(detailsPresenter.isRecording()){
            detailsPresenter.stopRecording()
        }else{
            detailsPresenter.startRecording()
        }
    }

    /**
     * Leave calls super.onBackPressed, which bypasses this class's override so the dialog is not
     * shown again. Continue only dismisses, and a cancelable dialog can also be dismissed with
     * back.
     */
    private fun showQuitTip(){
        val confirmDialog = CommonDialogHelper.showConfirmDialog(getString(R.string.oral_follow_read_exit_tips)).apply {
            cancelText = this@FollowReadDetailsActivity.getString(R.string.oral_follow_read_leave)
            confirmText = this@FollowReadDetailsActivity.getString(R.string.oral_follow_read_contionue)
        }
        confirmDialog.cancelClickListener = {
            super.onBackPressed()
        }

        confirmDialog.confirmClickListener = {
            confirmDialog.dismiss()
        }
        confirmDialog.setCancelable(true)
        confirmDialog.show(supportFragmentManager)
    }

    private fun initView(){
        // The record tip dialog's callback clears the presenter's record-tip flag and returns
        // true.
        if (detailsPresenter.shouldShowRecordTips()){
            FollowReadDetailsTipsDialog()
                .bindCallBack {
                    detailsPresenter.updateRecordTipState(false)
                    true
                }
                .show(supportFragmentManager)
        }

        findViewById<LottieAnimationView>(R.id.imagePlayReal)!!.background = CirqueDrawable(DensityUtils.getColor(this,R.color.common_colorAccent),DensityUtils.dp2px(this,1f))
        // This listener is not wrapped, so it still works while recording, which is how a
        // recording gets stopped. When login is confirmed, a running recording stops without a
        // permission request; otherwise audio and storage permission are requested before
        // starting, and a refusal opens the go-to-settings dialog.
        findViewById<FrameLayout>(R.id.layoutRecord)!!.setOnClickListener {
            detailsPresenter.onRecordClick()
            LoginHelper().checkLogin(this)
                .doOnSubscribe {
                    detailsPresenter.onRecordPermissionChecking()
                }
                .subscribe {
                if (!it) {
                } else {
                    if(detailsPresenter.isRecording()){
                        onRecordButtonClick()
                    }else{
                        val permissionHelper = PermissionHelper(this)
                        permissionHelper
                            .request(Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe({ granted ->
                                if (granted){
                                    onRecordButtonClick()
                                }else{
                                    PermissionHelper.showGoSettingDialog(this,CommonHelper.context.getString(R.string.oral_follow_read_permission_record),false)
                                }
                            },{
                            })
                    }
                }
            }
        }

        // isSelected is set by dispatchState state 1, so a click starts playback when the button
        // is unselected and stops it when it is selected.
        findViewById<LottieAnimationView>(R.id.imagePlayReal)!!.setOnClickListener(wrapperListener(object : DadaCallback1<View, Unit> {
            override fun invoke(view: View) {
                detailsPresenter.onPlayRealClick()
                if (!findViewById<LottieAnimationView>(R.id.imagePlayReal)!!.isSelected) {
                    detailsPresenter.startPlayReal()
                }else{
                    detailsPresenter.stopPlayReal()
                }
            }
        }))
        // A click with the tag set calls stopPlayReal, the same stop call the play button uses.
        findViewById<AppCompatImageView>(R.id.imagePlayback)!!.setOnClickListener(wrapperListener(object : DadaCallback1<View, Unit> {
            override fun invoke(view: View) {
                detailsPresenter.onPlayBackClick()
                // a non-null tag means playback was started from this button
                if(findViewById<AppCompatImageView>(R.id.imagePlayback)!!.tag == null){
                    detailsPresenter.playBack()
                    findViewById<AppCompatImageView>(R.id.imagePlayback)!!.tag = 3
                }else{
                    detailsPresenter.stopPlayReal()
                }
            }
        }))

        findViewById<OralViewPager>(R.id.viewPager)!!.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            // runOnUiThread runs the block at once when called on the UI thread, so the presenter
            // and the drawer highlight update before the callback returns.
            override fun onPageSelected(p0: Int) {
                runOnUiThread{
                    detailsPresenter.selectPage(p0)
                    drawerListAdapter.setSelectPosition(p0)
                }
            }
        })

        // The presenter is notified before the drawer opens or closes.
        findViewById<AppCompatImageView>(R.id.toggleDrawerImageView)!!.setOnClickListener {
            detailsPresenter.onDrawerToggle()

            if(findViewById<DrawerLayout>(R.id.drawerLayout)!!.isDrawerOpen(findViewById<RecyclerView>(R.id.drawerContentRecyclerView)!!)){
                findViewById<DrawerLayout>(R.id.drawerLayout)!!.closeDrawer(GravityCompat.END)
            }else{
                findViewById<DrawerLayout>(R.id.drawerLayout)!!.openDrawer(GravityCompat.END)
            }

        }

        // The toolbar arrow always shows the quit dialog, even when the drawer is open.
        findViewById<DadaToolbar>(R.id.dadaToolbar)!!.setNavigationOnClickListener {
            showQuitTip()
        }
    }


    // clicks are ignored while recording
    private fun wrapperListener(l:DadaCallback1<View, Unit>):View.OnClickListener{
        // isRecording is read at each click, not when the listener is built.
        return View.OnClickListener {
            if (detailsPresenter.isRecording()){
                return@OnClickListener
            }
            l.invoke(it)
        }
    }

    companion object {
        /**
         * Key for the FollowReadData parcelable read in onCreate; the paper id uses its own
         * literal key.
         */
        const val FOLLOW_READ_DATA = "follow_read_data"

        /** Body of the woven quit-dialog listener setters (see the *DialogAroundClosure classes). */
        @JvmStatic
        fun cancelClickAdvice(activity: FollowReadDetailsActivity, dialog: ConfirmDialogFragment, listener: (Any?) -> Unit, joinPoint: JoinPoint) {
            // Overwrites whatever cancel listener the dialog held.
            dialog.cancelClickListener = listener
        }

        /**
         * Confirm-button counterpart of cancelClickAdvice.
         */
        @JvmStatic
        fun confirmClickAdvice(activity: FollowReadDetailsActivity, dialog: ConfirmDialogFragment, listener: (Any?) -> Unit, joinPoint: JoinPoint) {
            // Overwrites whatever confirm listener the dialog held.
            dialog.confirmClickListener = listener
        }
    }
}
