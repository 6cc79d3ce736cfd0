/*
 * Shows a follow-read article with per-paragraph reading and word lookup. The course id and paper
 * id come from the launching intent and go to the injected presenter, which calls back
 * displayFollowReadData; the article is then rendered in a SupremeTextView through a
 * FollowReadSupremeTextAdapter. Paragraph taps are mapped from view position to realIndex and sent
 * to the presenter, which replies through selectParagraphs to highlight and scroll. Long presses
 * on highlighted text pause the presenter and open a single reused word dialog. Resume and pause
 * are forwarded to the presenter, and the details button works only after the presenter holds
 * loaded data.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.followread

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.torletec.zhuozan.base.di.Injectable
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity
import com.torletec.zhuozan.dadaabcstudent.common.utils.SpannableStringTransaction
import com.torletec.zhuozan.dadaabcstudent.common.widget.dialog.CustomDialog
import com.torletec.zhuozan.dadaabcstudent.model.FollowReadData
import com.torletec.zhuozan.dadaabcstudent.model.FollowReadKeyword
import com.torletec.zhuozan.dadaabcstudent.oral.R
import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.FollowReadDetailsActivity
import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference
import com.torletec.zhuozan.widget.DensityUtils
import com.torletec.zhuozan.widget.statusbar.StatusBarHelper
import com.torletec.zhuozan.widget.text.SupremeTextView
import com.torletec.zhuozan.widget.toast.toast
import com.torletec.zhuozan.framwork.helper.CommonHelper

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

import javax.inject.Inject

import kotlinx.android.synthetic.main.oral_activity_follow_read.*

@Route(extras = -2023410911, path = "/evaluate/FollowRead")
class FollowReadActivity : BaseActivity(), Injectable,
        FollowReadContract.View {

    @Inject
    lateinit var presenter: FollowReadContract.Presenter

    @Inject
    lateinit var preference: PropertyPreference

    // Stays null until displayFollowReadData runs, so selectParagraphs does nothing when called
    // before the article is rendered.
    private var adapter: FollowReadSupremeTextAdapter? = null

    // Created on the first long press and reused after that, so its listeners are attached only
    // once.
    private var wordParaphraseDialog: WordParaphraseDialog? = null

    /**
     * 跟读高亮长按次数
     */
    var highlightLongClickNumber = 0
        // The code increments this in the paragraph tap listener, not on long press.
        private set
    /**
     * 跟读句子点击次数
     */
    var sentenceClickNumber = 0
        // The code increments this in the long-press listener whenever the pressed text is
        // highlighted, even if no keyword is found for it.
        private set
    // Becomes true only just before the details screen is started and this activity finishes.
    var isGotoFollowReadDetails = false
        private set

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.oral_activity_follow_read)

        initViews()

        // With no scheduler given, this source runs synchronously inside subscribe. A missing or
        // non-String title is only printed and leaves tvTitle unchanged; it does not trigger
        // showError.
        Observable.create<String> {
            if (!it.isDisposed) {
                val i = intent

                if (i == null) {
                    it.onError(NullPointerException("intent is null."))
                } else {
                    i.extras?.get("key_follow_read_title")?.let { v ->
                        if (v is String) {
                            it.onNext(v)
                            it.onComplete()
                        } else {
                            it.onError(IllegalArgumentException("value type match error, type is:${v.javaClass.name}"))
                        }
                    } ?: it.onError(NullPointerException("can't find value by [${"key_follow_read_title"}]."))
                }
            }
        }.subscribe({
            tvTitle.text = it
        }, {
            it.printStackTrace()
        })

        // Runs after initViews, so the views and the details-button listener exist before any
        // presenter callback can arrive.
        loadData()
    }

    @SuppressLint("CheckResult")
    private fun loadData() {
        // Both ids must be present in the intent before the presenter can load
        Observable.zip(Observable.create<String> {
            if (!it.isDisposed) {
                val i = intent

                if (i == null) {
                    it.onError(NullPointerException("intent is null."))
                } else {
                    i.extras?.get("key_follow_read_courseId")?.let { v ->
                        if (v is String) {
                            it.onNext(v)
                            it.onComplete()
                        } else {
                            it.onError(IllegalArgumentException("value type match error, type is:${v.javaClass.name}"))
                        }
                    } ?: it.onError(NullPointerException("can't find value by [${"key_follow_read_courseId"}]."))
                }
            }
        }, Observable.create<String> {
            if (!it.isDisposed) {
                val i = intent

                if (i == null) {
                    it.onError(NullPointerException("intent is null."))
                } else {
                    i.extras?.get("key_follow_read_paperId")?.let { v ->
                        if (v is String) {
                            it.onNext(v)
                            it.onComplete()
                        } else {
                            it.onError(IllegalArgumentException("value type match error, type is:${v.javaClass.name}"))
                        }
                    } ?: it.onError(NullPointerException("can't find value by [${"key_follow_read_paperId"}]."))
                }
            }
        }, BiFunction<String, String, Array<String>> { t1, t2 -> arrayOf(t1, t2) })
                .subscribe({ ids ->
                    presenter.loadData(ids[0], ids[1])
                }, {
                    // An error from either source ends the zip, so the presenter is never called.
                    // The placeholder error view then offers a retry that runs loadData again.
                    it.printStackTrace()
                    showError()
                })
    }


    private fun initViews() {
        StatusBarHelper.setStatusBarTranslucent(this, true)
        val statusHeight = StatusBarHelper.getStatusBarHeight(this)

        // The status bar is translucent, so content is drawn under it. Pushing the toolbar down by
        // the status bar height keeps the toolbar visible below it.
        getToolbar()?.apply {
            (layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = statusHeight
            }
        }
        btnGotoFollowReadDetails.setOnClickListener {
            // If the presenter has no data yet, the click does nothing. Inside apply, this is the
            // loaded FollowReadData, which is passed on together with both ids copied from this
            // activity's own intent.
            presenter.getFollowReadData()?.apply {
                isGotoFollowReadDetails = true
                val intent = Intent(this@FollowReadActivity, FollowReadDetailsActivity::class.java)
                intent.putExtra("key_follow_read_courseId", getIntent().getStringExtra("key_follow_read_courseId"))
                intent.putExtra("key_follow_read_paperId", getIntent().getStringExtra("key_follow_read_paperId"))
                intent.putExtra("follow_read_data", this)
                startActivity(intent)
                finish()
            }
        }
    }

    override fun displayFollowReadData(model: FollowReadData) {
        tvArticleTitle.text = model.title

        // Builds two lines: the average label, then the score drawn at 1.6 times the size.
        SpannableStringTransaction(tvScore)
                .appendText(getString(R.string.oral_follow_read_average))
                .newLine()
                .appendText(model.averageScore.toString(), SpannableStringTransaction.createSizeSpan(1.6f))
                .commit()

        val adapter = FollowReadSupremeTextAdapter(model)

        supremeTextView.setSpacingmult(1.2f)
        supremeTextView.setParagraphOffset(DensityUtils.dp2px(this@FollowReadActivity, 15))

        // Holds the text size (16dp) and the gray and yellow colours. The setters let the view
        // replace these values later.
        supremeTextView.setTextStyleDelegate(object : SupremeTextView.TextStyleDelegate {
            private var sizeValue: Float = DensityUtils.dp2px(this@FollowReadActivity, 16f)
            private var grayValue: Int = ContextCompat.getColor(this@FollowReadActivity, R.color.common_dada_gray_3)
            private var yellowValue: Int = ContextCompat.getColor(this@FollowReadActivity, R.color.common_dada_yellow_5)

            override fun getTextSize(): Float {
                return sizeValue
            }

            override fun setTextSize(size: Float) {
                sizeValue = size
            }

            override fun setGrayColor(color: Int) {
                grayValue = color
            }

            override fun getGrayColor(): Int {
                return grayValue
            }

            override fun setYellowColor(color: Int) {
                yellowValue = color
            }

            override fun getYellowColor(): Int {
                return yellowValue
            }
        })

        supremeTextView.setSelectable(false)
        supremeTextView.setAdapter(adapter)
        this.adapter = adapter

        supremeTextView.setOnItemClickListener { position, _, _, _ ->
            if (position != -1) {
                highlightLongClickNumber += 1

                adapter.modelMap[position]?.apply {
                    presenter.selectParagraphs(realIndex)
                }

            }
        }

        // Only long presses on highlighted text count. The paragraph source is looked up in
        // highlightMap, and when a keyword matches, playback pauses before the paraphrase dialog
        // opens.
        supremeTextView.setOnItemLongClickListener { _, paragraphSource, isHighlight, _ ->
            if (isHighlight) {
                sentenceClickNumber += 1

                adapter.highlightMap[paragraphSource]?.apply {
                    presenter.pause()
                    showWordParaphraseDialog(this)
                }
            }
        }

        // On first use, the first paragraph is selected only when the guide dialog's callback
        // runs, and the guide flag is cleared at that point. Otherwise paragraph 0 is selected
        // right away.
        if (preference.shouldShowGuide()) {
            val dialog = CustomDialog.Builder.create(R.layout.oral_follow_read_guide)
            dialog.show(supportFragmentManager) {
                preference.setShouldShowGuide(false)
                presenter.selectParagraphs(0)
                true
            }
        } else {
            presenter.selectParagraphs(0)
        }
    }

    private fun showWordParaphraseDialog(keyword: FollowReadKeyword) {
        if (wordParaphraseDialog == null) {
            wordParaphraseDialog = WordParaphraseDialog().apply {
                readKeyWord = keyword
                // Playing a word's audio also starts the dialog animation; playWordCompleted stops
                // it.
                onAudioPlayerClickListener = { url: String ->
                    presenter.playAudio(url)
                    playAnimation(true)
                }
                onDisMissListener = { presenter.onParaphraseDismissed() }
            }
        } else {
            wordParaphraseDialog?.readKeyWord = keyword
        }

        wordParaphraseDialog?.show(supportFragmentManager)
    }

    // Scans modelMap for the entry whose realIndex matches and highlights that view position. The
    // scroll then centres the paragraph: for example, an offset of 400, 36dp at density 2 (72), a
    // title height of 60 and a scroll view height of 1000 give 400+72+60-500 = 32.
    override fun selectParagraphs(index: Int) {
        adapter?.modelMap?.let {
            for (entry in it) {
                if (entry.value.realIndex == index) {
                    supremeTextView.highlightParagraph(entry.key)

                    scrollView.smoothScrollTo(0,
                            (supremeTextView.getParagraphOffset(entry.key) + DensityUtils.dp2px(this@FollowReadActivity, 36) +
                                    tvArticleTitle.height - scrollView.height / 2).toInt())

                    return
                }
            }
        }
    }

    override fun hidePlaceholder() {
        super<BaseActivity>.hidePlaceholder()
        layoutFollowReadPlaceHolder.hide()
    }

    override fun showError() {
        super<BaseActivity>.showError()
        // The retry repeats the whole intent parsing and presenter load.
        layoutFollowReadPlaceHolder.showError { loadData() }
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPause below, so playback follows whether the activity is visible.
        presenter.resume()
    }

    override fun onPause() {
        super.onPause()
        presenter.pause()
    }

    override fun toastPlayError() {
        CommonHelper.context.toast(R.string.oral_follow_read_play_error)
    }

    override fun playWordCompleted() {
        wordParaphraseDialog?.playAnimation(false)
    }
}
