/*
 * Runs a page-by-page picture book screen in one of two modes chosen by the launching Intent: a
 * course id opens a book to read, play and dub, and a dub id opens another recording to play, like
 * or publish. The presenter owns audio, recording, page changes and auto play; this activity turns
 * its callbacks into pager moves, button states and a record-time ring, and sends taps back to it.
 * Every page change goes through presenter.changePager, which calls back showPager, so swipes, the
 * number picker and auto play stay in step. The static bind helpers receive the activity and a
 * join point (null here) and only install the click listener or share callback.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.details

import android.Manifest
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.torletec.zhuozan.base.di.Injectable
import com.torletec.zhuozan.base.utils.BitmapCache
import com.torletec.zhuozan.dadaabcstudent.audiobook.AudioBookBaseActivity
import com.torletec.zhuozan.dadaabcstudent.audiobook.R
import com.torletec.zhuozan.dadaabcstudent.audiobook.result.AudioBookResultActivity
import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.Constant
import com.torletec.zhuozan.dadaabcstudent.common.format.realImageUrl
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookDetailsModel
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookDetailsModelData
import com.torletec.zhuozan.dadaabcstudent.model.AudioDubDetailsModel
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.CirqueDrawable
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.DrawableLoader
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import com.torletec.zhuozan.framwork.util.ViewUtils
import com.torletec.zhuozan.share.CommonShareHelper
import com.torletec.zhuozan.widget.ShadowLayout
import com.torletec.zhuozan.widget.toast.toast
import kotlinx.android.synthetic.main.audio_book_activity_audio_book_details.*
import org.aspectj.lang.JoinPoint

/**
 * 绘本阅读与配音：翻页、播放原音、录制配音并上传、回放；或播放他人的配音、点赞、发布到配音圈
 */
class AudioBookDetailsActivity : AudioBookBaseActivity<AudioBookDetailsContract.Presenter>(), Injectable,
    AudioBookDetailsContract.View {

    companion object {
        private const val KEY_COURSE_ID = "course_id"
        private const val KEY_DUB_ID = "dub_id"
        private const val REQUEST_RECORD_AUDIO = 1001
        /**
         * Sixty seconds in milliseconds; the record ring animates from 0 to 1 over this span.
         */
        private const val RECORD_TIME_LIMIT = 60 * 1000L

        /**
         * Book mode: only the course id is put, so dubId reads -1.
         */
        fun start(context: Context, courseId: Int) {
            context.startActivity(Intent(context, AudioBookDetailsActivity::class.java).putExtra(KEY_COURSE_ID, courseId))
        }

        /**
         * Dub mode: no course id is put, so courseId reads -1 and isFromBook is false.
         */
        fun navigateDub(context: Context, dubId: Int) {
            context.startActivity(Intent(context, AudioBookDetailsActivity::class.java).putExtra(KEY_DUB_ID, dubId))
        }

        @JvmStatic
        fun bindAnimationClick(activity: AudioBookDetailsActivity, view: LottieAnimationView, listener: View.OnClickListener, joinPoint: JoinPoint?) {
            view.setOnClickListener(listener)
        }

        @JvmStatic
        fun bindShadowClick(activity: AudioBookDetailsActivity, view: ShadowLayout, listener: View.OnClickListener, joinPoint: JoinPoint?) {
            view.setOnClickListener(listener)
        }

        @JvmStatic
        fun bindTextClick(activity: AudioBookDetailsActivity, view: AppCompatTextView, listener: View.OnClickListener, joinPoint: JoinPoint?) {
            view.setOnClickListener(listener)
        }

        /**
         * Kotlin cannot check the parameter types in this cast, so callers must pass a (Boolean,
         * Int, Int) -> Unit, as share() does.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun bindShareClick(activity: AudioBookDetailsActivity, shareHelper: CommonShareHelper, callback: Function3<*, *, *, *>, joinPoint: JoinPoint?) {
            shareHelper.shareCallback = callback as (Boolean, Int, Int) -> Unit
        }
    }

    /**
     * Ring drawn behind the record button, with progress from 0 to 1 while recording; it must be
     * assigned before onCreate sets it as the record button's background, or lateinit throws.
     */
    lateinit var dialog: CirqueDrawable

    lateinit var bitmapCache: BitmapCache

    /**
     * -1 means absent; start and navigateDub each put only one id, and courseId alone decides the
     * mode.
     */
    private var courseId = -1
    private var dubId = -1
    /**
     * Page last passed to showPager; -1 before the first page, so any selected page counts as new.
     */
    private var currentIndex = -1
    private val pagesAdapter = PagesAdapter()
    private var recordAnimator: ValueAnimator? = null
    private var courseName: String? = null
    private var courseCover: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.audio_book_activity_audio_book_details)
        courseId = intent.getIntExtra(KEY_COURSE_ID, -1)
        dubId = intent.getIntExtra(KEY_DUB_ID, -1)

        audioBookDetailsPager.adapter = pagesAdapter
        // Only a swipe to a page other than the one shown reaches the presenter. showPager sets
        // currentIndex before calling setCurrentItem, so when that call fires this listener the
        // check fails and no loop starts.
        audioBookDetailsPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                if (position != currentIndex) {
                    presenter.changePager(position, getPagerMode(), isTouch = true)
                }
            }
        })
        audioBookPagerNumberText.setOnClickListener { audioBookPagerNumberView.toggleVisible() }

        // This is the point that needs dialog already assigned.
        recordAnimationView.background = dialog
        bindShadowClick(this, playOriginalLayout, View.OnClickListener { onPlayOriginalClick() }, null)
        bindAnimationClick(this, recordAnimationView, View.OnClickListener { onRecordClick() }, null)
        bindTextClick(this, playBackTextView, View.OnClickListener { onPlayBackClick() }, null)
        // Toggles auto play, then reads the presenter back to set the button state.
        bindTextClick(this, autoPlayTextView, View.OnClickListener {
            if (presenter.isAutoPlay()) presenter.stopAutoPlay() else presenter.startAutoPlay()
            autoPlayTextView.isSelected = presenter.isAutoPlay()
        }, null)
        bindAnimationClick(this, giveLikesAnimationView, View.OnClickListener {
            // A like is sent only while the animation sits at progress 0; showDubDetails sets 1
            // for an already liked dub and showLikeSuccess plays it, so later taps send nothing.
            if (giveLikesAnimationView.progress == 0F) presenter.giveLike(dubId)
        }, null)
        bindTextClick(this, publishDubTextView, View.OnClickListener {
            // Publishing is skipped once the button is selected, which happens on success or on a
            // repeat reply.
            if (!publishDubTextView.isSelected) presenter.publishDubCircle(dubId)
        }, null)
        bindTextClick(this, gotoDubTextView, View.OnClickListener {
            // Opens the dubbed course in book mode once dub details have loaded; before that the
            // tap does nothing.
            presenter.getAudioDubDetailsModel()?.let { start(this, it.courseId) }
        }, null)
        audioBookGuideText.setOnClickListener {
            ViewUtils.setVisible(audioBookGuideText, false)
            // Hides the guide and tells the presenter not to show it again.
            presenter.setCanAudioBookGuide(false)
        }

        // Each mode shows only its own group of controls.
        ViewUtils.setVisible(audioBookBookGroup, isFromBook())
        ViewUtils.setVisible(audioBookDubGroup, !isFromBook())
        // initialize runs before the first fetch.
        presenter.initialize()
        loadData()
    }

    private fun loadData() {
        if (isFromBook()) {
            presenter.fetchAudioBookData(courseId)
        } else {
            presenter.fetchAudioDubData(dubId)
        }
    }

    private fun onPlayOriginalClick() {
        // While recording, the tap does nothing. With original or collection audio playing or
        // paused, it toggles pause and resume; otherwise it starts playback in the current mode.
        when {
            presenter.isRecord() -> return
            isState(AudioBookStateObservable.MUSIC_PLAYING, AudioBookStateObservable.COLLECTION_PLAYING,
                AudioBookStateObservable.MUSIC_PAUSE, AudioBookStateObservable.COLLECTION_PAUSE) -> presenter.playPauseOrResume()
            else -> presenter.playReal(getPagerMode())
        }
    }

    private fun onPlayBackClick() {
        when {
            presenter.isRecord() -> return
            // Same pattern for the recording: ignored while recording, a toggle while playing or
            // paused, otherwise a fresh playback.
            isState(AudioBookStateObservable.RECORD_PLAYING, AudioBookStateObservable.RECORD_PAUSE) -> presenter.playPauseOrResume()
            else -> presenter.playBack()
        }
    }

    /**
     * A tap during recording stops it. Without microphone permission the tap only requests it, and
     * recording then starts from onRequestPermissionsResult once the permission is granted.
     */
    private fun onRecordClick() {
        if (presenter.isRecord()) {
            presenter.stopRecord()
            return
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_RECORD_AUDIO)
            return
        }
        presenter.startRecord()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only a grant for this request code starts recording; a denial, or an empty result from a
        // cancelled request, does nothing.
        if (requestCode == REQUEST_RECORD_AUDIO && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            presenter.startRecord()
        }
    }

    /**
     * Last state from refreshState, starting idle; the play taps use it to choose between a toggle
     * and a fresh start.
     */
    private var lastState = AudioBookStateObservable.IDDLE

    private fun isState(vararg states: Int) = lastState in states

    /**
     * Each button's selection mirrors the state. Entering RECORDING restarts a linear 60-second
     * ring from 0, so 15 seconds in the progress is 0.25; any other state cancels the animator and
     * clears the ring.
     */
    override fun refreshState(mode: Int, state: Int) {
        lastState = state
        playOriginalIcon.isSelected = state == AudioBookStateObservable.MUSIC_PLAYING || state == AudioBookStateObservable.COLLECTION_PLAYING
        playBackTextView.isSelected = state == AudioBookStateObservable.RECORD_PLAYING
        recordAnimationView.isSelected = state == AudioBookStateObservable.RECORDING
        autoPlayTextView.isSelected = presenter.isAutoPlay()
        if (state == AudioBookStateObservable.RECORDING) {
            // Cancelled first so that only one animator drives the ring.
            recordAnimator?.cancel()
            recordAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = RECORD_TIME_LIMIT
                interpolator = LinearInterpolator()
                addUpdateListener { dialog.progress = it.animatedValue as Float }
                start()
            }
        } else {
            recordAnimator?.cancel()
            dialog.progress = 0f
        }
    }

    override fun getPagerMode(): Int = if (isFromBook()) AudioBookStateObservable.MODE_BOOK else AudioBookStateObservable.MODE_DUB

    /**
     * Any course id other than -1 means book mode.
     */
    override fun isFromBook(): Boolean = courseId != -1

    override fun showAudioBook(model: AudioBookDetailsModel) {
        audioBookDetailsPlaceholder.hide()
        courseName = model.courseName
        courseCover = model.courseCover
        title = model.courseName
        pagesAdapter.setPages(model.data)
        setupPagerNumbers(model.data.size)
        // Starts at the first page; with isTouch false, showPager smooth-scrolls the pager
        // whenever it has to move.
        presenter.changePager(0, getPagerMode(), isTouch = false)
        // refreshCollection rebuilds the menu, which can show the collect item now that the
        // details model exists.
        refreshCollection(presenter.currentIsCollection())
        if (presenter.canShowGuide()) {
            ViewUtils.setVisible(audioBookGuideText, true)
        }
    }

    override fun showLoadFailed() {
        audioBookDetailsPlaceholder.showError { loadData() }
    }

    override fun showDubDetails(model: AudioDubDetailsModel) {
        audioBookDetailsPlaceholder.hide()
        courseName = model.courseName
        title = model.courseName
        pagesAdapter.setPages(model.data)
        setupPagerNumbers(model.data.size)
        // The viewer's own dub can be published; anyone else's can only be liked.
        val isMine = model.studentId == AccountManager.accountId
        ViewUtils.setVisible(publishDubTextView, isMine)
        ViewUtils.setVisible(giveLikesAnimationView, !isMine)
        // An already liked dub starts at the end of the like animation, which blocks another like.
        giveLikesAnimationView.progress = if (model.isLiked) 1f else 0f
        // Rebuilds the menu so the share item appears now that the dub model is loaded.
        invalidateOptionsMenu()
        // Dub mode opens page 0 with autoPlayPager set.
        presenter.changePager(0, getPagerMode(), autoPlayPager = true, isTouch = false)
    }

    override fun showDubLoadFailed() {
        // With no dub loaded yet, the whole screen shows a retry; once a dub has loaded, a failure
        // is only a toast.
        if (presenter.getAudioDubDetailsModel() == null) {
            audioBookDetailsPlaceholder.showError { loadData() }
        } else {
            toast(R.string.audio_book_network_fail)
        }
    }

    override fun showPager(data: AudioBookDetailsModelData, index: Int, size: Int, isTouch: Boolean) {
        currentIndex = index
        if (audioBookDetailsPager.currentItem != index) {
            // Smooth scrolling is used only when isTouch is false; a swipe has already moved the
            // pager, so it skips this call.
            audioBookDetailsPager.setCurrentItem(index, !isTouch)
        }
        // The page label counts from 1: index 0 of 12 reads as page 1 of 12.
        audioBookPagerNumberText.text = getString(R.string.audio_book_pager_number, index + 1, size)
        playBackTextView.isEnabled = presenter.havePlayBack()
        // Image preloading is requested each time a page is shown, with a count of 2.
        presenter.preLoadAudioBookImage(2)
    }

    override fun notifyPagerChanged(index: Int) {
        // Ends any saving dialog from showRecordSaving; playback is re-enabled only when the
        // changed page is the one on screen.
        hideLoading()
        if (index == currentIndex) {
            playBackTextView.isEnabled = presenter.havePlayBack()
        }
    }

    override fun showRecordSaving() {
        showLoading(getString(R.string.audio_book_record_saving))
    }

    override fun showAllCompleted() {
        // Nothing opens without a dubbing result from the presenter; a missing name or cover is
        // sent as an empty string.
        val result = presenter.getAudioBookDubResult() ?: return
        AudioBookResultActivity.navigationThis(this, result.dubId, courseName ?: "", courseCover ?: "")
    }

    override fun showError(res: Int) {
        hideLoading()
        toast(res)
    }

    override fun showToast(res: Int) {
        toast(res)
    }

    override fun showLikeSuccess() {
        giveLikesAnimationView.playAnimation()
    }

    override fun showPublishSuccess() {
        publishDubTextView.isSelected = true
        toast(R.string.audio_book_da_talent_show_publish_result_success)
    }

    override fun showPublishRepeat() {
        publishDubTextView.isSelected = true
    }

    override fun showRequestError(e: RpcHttpException?) {
        toastError(e)
    }

    override fun preloadImage(url: String?) {
        url?.let { ImageLoader.preload(this, it) }
    }

    override fun refreshCollection(isCollection: Boolean) {
        // The menu title depends on the collection state, so the menu is rebuilt instead of
        // edited.
        invalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Cleared each time because invalidateOptionsMenu brings this method back after data or
        // collection changes.
        menu.clear()
        // Book mode gets a collect or cancel item once details load; dub mode gets a share item
        // once dub details load.
        if (isFromBook()) {
            if (presenter.getAudioBookDetailsModel() != null) {
                menu.add(0, R.id.audioBookMenuCollection, 0,
                    if (presenter.currentIsCollection()) R.string.audio_book_cancel_collection else R.string.audio_book_collection)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            }
        } else if (presenter.getAudioDubDetailsModel() != null) {
            menu.add(0, R.id.audioBookMenuShare, 0, R.string.audio_book_dada_share)
                .setIcon(R.mipmap.audio_book_ic_share_black)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.audioBookMenuCollection -> {
                // The presenter's current collection state decides between collecting and
                // cancelling.
                if (presenter.currentIsCollection()) presenter.cancelCollectionAudioBook() else presenter.collectionAudioBook()
                return true
            }
            R.id.audioBookMenuShare -> {
                share()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun share() {
        // A new helper for each share; its callback, empty here, is installed through
        // bindShareClick before sharing.
        val shareHelper = CommonShareHelper(this)
        val shareResult: (Boolean, Int, Int) -> Unit = { _, _, _ -> }
        bindShareClick(this, shareHelper, shareResult, null)
        // The title format gets an empty string in its first slot and the course name in its
        // second; the link is the share URL base followed by dubId.
        shareHelper.shareWebUrl(
            CommonShareHelper.ALL_PLATFORM,
            String.format(getString(R.string.audio_book_dub_share_title), "", courseName ?: ""),
            Constant.AUDIO_BOOKS_SHARE_URL + dubId,
            R.mipmap.audio_book_ic_launcher,
            getString(R.string.audio_book_share_description),
            getString(R.string.audio_book_share_description)
        )
    }

    private fun setupPagerNumbers(size: Int) {
        val container = audioBookPagerNumberView.contentView
        // Old numbers are removed so that a reload does not duplicate them.
        container.removeAllViews()
        val layout = android.widget.LinearLayout(this)
        for (i in 0 until size) {
            val number = AppCompatTextView(this)
            number.text = (i + 1).toString()
            val padding = resources.getDimensionPixelSize(R.dimen.audio_book_pager_number_padding)
            number.setPadding(padding, padding, padding, padding)
            number.setOnClickListener {
                audioBookPagerNumberView.hide()
                // Picking number i + 1 hides the picker and requests page i as a non-touch change.
                presenter.changePager(i, getPagerMode(), isTouch = false)
            }
            layout.addView(number)
        }
        val scrollView = android.widget.HorizontalScrollView(this)
        scrollView.addView(layout)
        container.addView(scrollView)
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen stops any recording first, then pauses playback.
        if (presenter.isRecord()) {
            presenter.stopRecord()
        }
        presenter.playPause()
    }

    override fun onDestroy() {
        // Stops the ring animator so its listener no longer writes to dialog after destroy.
        recordAnimator?.cancel()
        super.onDestroy()
    }

    /**
     * Shows each page's picture in its own full-size image view, built from the list most recently
     * passed to setPages.
     */
    private inner class PagesAdapter : PagerAdapter() {
        private val pages = mutableListOf<AudioBookDetailsModelData>()
        /**
         * Built on the first page load, with the same placeholder also used for errors.
         */
        private val options: ImageOptions by lazy {
            ImageOptions.Builder()
                .setPlaceholder(DrawableLoader.loadDadaPlaceHolder(this@AudioBookDetailsActivity))
                .setError(DrawableLoader.loadDadaPlaceHolder(this@AudioBookDetailsActivity))
                .build()
        }

        fun setPages(data: List<AudioBookDetailsModelData>) {
            pages.clear()
            pages.addAll(data)
            notifyDataSetChanged()
        }

        override fun getCount(): Int = pages.size

        /**
         * instantiateItem returns the view itself as the key, so a view matches only its own key.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = AppCompatImageView(container.context)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The image loaded is the page's soundPicture after realImageUrl.
            ImageLoader.load(this@AudioBookDetailsActivity, pages[position].soundPicture.realImageUrl(), imageView, options)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }
}
