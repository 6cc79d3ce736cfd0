/*
 * A home-screen card that inflates its layout and, when given a SquadClass, loads a rounded cover
 * image into the background, binds the timetable and own-class entries, and fills a banner of
 * subjects with a page indicator. Taps on the two entries open their jumpPage scheme through
 * DaDaRouter, while taps on a subject are handed to homeExclusiveClickCallback. The
 * CompositeDisposable is disposed when the view is detached.
 */
package com.torletec.zhuozan.dadaabcstudent.main.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.listener.callback.DadaCallback1
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.model.ExclusiveModel
import com.torletec.zhuozan.dadaabcstudent.model.SquadClass
import com.torletec.zhuozan.dadaabcstudent.model.Subject
import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.DrawableLoader
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.PlaceholderDrawable as DaDaPlaceholderDrawable
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions
import com.torletec.zhuozan.widget.DensityUtils
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.layout_home_squad_exclusive.view.*
import kotlin.lazy

class HomeSquadExclusiveLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Built once per view and used as both the placeholder and the error image, with 8dp corners.
     */
    private val placeholder: DaDaPlaceholderDrawable =
        DrawableLoader.loadDadaPlaceHolder(context, cornerRadius = DensityUtils.dpToPx(context, 8F))

    /**
     * Lazy, so the dispose call on detach may be what creates it; once disposed, RxJava disposes
     * anything added later at once.
     */
    private val subscriptions: CompositeDisposable by lazy { CompositeDisposable() }

    init {
        // attachToRoot is true, so the inflated views become children of this layout.
        LayoutInflater.from(context).inflate(R.layout.layout_home_squad_exclusive, this, true)
    }

        override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        subscriptions.dispose()
    }

    /**
     * Read when a subject is tapped, not when the adapter is built, so it may be set after
     * setupExclusiveModels.
     */
    var homeExclusiveClickCallback: DadaCallback1<Subject, Unit>? = null

    fun setupExclusiveModels(squadClass: SquadClass) {
        val coverUrl = squadClass.squadInfo?.coverUrl?.realH5Url() ?: ""
        val options = ImageOptions.Builder()
            .setPlaceholder(placeholder)
            .setError(placeholder)
            .setSizeDp(8)
            .setRoundedCorners(true)
            .build()
        // the cover URL is normalised once more when handed to the loader
        ImageLoader.load(context, coverUrl.realH5Url(), backgroundView, options)

        // A null model skips binding, and the view keeps whatever it showed before.
        setupTimeTable(squadClass?.timetable)
        setupMyClass(squadClass?.myClass)

        squadClass.squadInfo?.subjectList?.apply {
            setupSubscribeSquadInfo(this)
        }

    }

    /**
     * Each call builds a new adapter that replaces the banner's previous one, and the indicator is
     * bound afterwards.
     */
    private fun setupSubscribeSquadInfo(list: List<Subject>) {
        val adapter =
            SubjectBannerAdapter(context, list)
        adapter.setClickCallback(object : DadaCallback1<Subject,Unit>{
            override fun invoke(t: Subject) {
                homeExclusiveClickCallback?.invoke(t)
            }
        })

        squadBannerView.setAdapter(adapter)
        squadBannerIndicator.setViewPager(squadBannerView)
    }

    /**
     * Returns the model or null; jumpPage is read at tap time, and when it is null the tap does
     * nothing.
     */
    private fun setupMyClass(model: ExclusiveModel?) = model?.apply {
        myLessonView.setExclusiveModel(this)
        myLessonView.setOnClickListener {
            jumpPage?.let { DaDaRouter.navigationToScheme(context, it) }
        }
    }

    private fun setupTimeTable(model: ExclusiveModel?) = model?.apply {
        squadBookLessonView.setExclusiveModel(this)
        squadBookLessonView.setOnClickListener { jumpPage?.let { DaDaRouter.navigationToScheme(context, it) } }
    }

}
