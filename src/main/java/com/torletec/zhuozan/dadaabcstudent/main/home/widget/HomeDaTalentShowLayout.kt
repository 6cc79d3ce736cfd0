/*
 * A home-screen block that shows up to four talent-show moments in a two-column flex grid, with a
 * header "more" label that can highlight a new-likes count. setupDaTalentShow drives both parts
 * from one DaTalentShow. thumbCount keeps the count shown in the header so the more-label click
 * can pass it on. likeGone resets the label, its color and the count, both when no likes remain
 * and when the read event arrives. The refresh button only calls refreshEvent, and its animation
 * is stopped only when setupItemView rebuilds the grid.
 */
package com.torletec.zhuozan.dadaabcstudent.main.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.DadaEventHelper
import com.torletec.zhuozan.dadaabcstudent.common.format.ColorUtils
import com.torletec.zhuozan.dadaabcstudent.common.format.StringUtils
import com.torletec.zhuozan.dadaabcstudent.common.listener.callback.DadaCallback1
import com.torletec.zhuozan.dadaabcstudent.common.listener.callback.DadaCallback2
import com.torletec.zhuozan.dadaabcstudent.common.utils.SpannableStringTransaction
import com.torletec.zhuozan.dadaabcstudent.common.widget.HomeBlockLayout
import com.torletec.zhuozan.dadaabcstudent.common.widget.HomeRefreshButton
import com.torletec.zhuozan.dadaabcstudent.model.DaTalentShow
import com.torletec.zhuozan.dadaabcstudent.model.Moment
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.DrawableLoader
import com.torletec.zhuozan.framwork.helper.CommonHelper
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions
import com.torletec.zhuozan.widget.DensityUtils
import com.torletec.zhuozan.framwork.util.ViewUtils
import com.torletec.zhuozan.widget.banner.RatioImageView
import com.google.android.flexbox.FlexboxLayout

class HomeDaTalentShowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : HomeBlockLayout(context, attrs, defStyleAttr) {

    /**
     * New-likes count currently shown in the header. It becomes 0 after likeGone.
     */
    private var thumbCount = 0

    /**
     * The default does nothing, so the refresh button has no effect until the owner assigns this.
     * The button keeps spinning until setupItemView runs.
     */
    var refreshEvent: () -> Unit = {}
    var homeDaTalentShowOnClickLister: DadaCallback1<Int, Unit>? = null
    var homeDaTalentShowOnItemClickLister: DadaCallback2<Moment, Int, Unit>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_da_talent_show, this, true)
        onMoreViewClicked {
            // Passes the count still shown, for example 3 while the header reads three new likes,
            // or 0 after likeGone.
            homeDaTalentShowOnClickLister?.invoke(thumbCount)
        }
        findViewById<HomeRefreshButton>(R.id.refreshButton).setOnClickListener { refreshData() }
        // the talent show's "published and liked" menu was opened: the new likes are seen
        DadaEventHelper.register(this, "da_talent_show_read_action") { likeGone() }
    }

    private fun refreshData() {
        refreshEvent()
    }

    fun likeGone() {
        getHeaderLayout().moreView.text = ViewUtils.getString(this, R.string.home_block_more)
        getHeaderLayout().moreView.setTextColor(ColorUtils.getColor(this, R.color.dada_gray_7))
        thumbCount = 0
    }

    fun setupDaTalentShow(daTalentShow: DaTalentShow) {
        // When items is null, the grid, the header and thumbCount all keep their previous state.
        daTalentShow.items?.also {
            // At most four moments are shown. An empty list leaves the grid empty.
            setupItemView(it.take(4))
            thumbCount = daTalentShow.newLikes
            // A count of zero or less restores the plain gray "more" text.
            if (daTalentShow.newLikes > 0) {
                // The whole formatted text gets the primary color. A typeface span is then added
                // where the count's digits first appear, such as "5" for five likes.
                SpannableStringTransaction(getHeaderLayout().moreView)
                        .appendText(String.format(ViewUtils.getString(this, R.string.talentshow_home_dada_selection_live_num), daTalentShow.newLikes),
                                SpannableStringTransaction.createColorSpan(
                                        DensityUtils.getColor(context, R.color.colorPrimary)))
                        .setFirstTextSpans(daTalentShow.newLikes.toString(), SpannableStringTransaction.createTypeFaceSpan())
                        .commit()
            } else {
                likeGone()
            }
        }
    }

    /**
     * Each call stops the refresh animation and rebuilds the grid from scratch.
     */
    fun setupItemView(item: List<Moment>) {
        findViewById<HomeRefreshButton>(R.id.refreshButton).stopRefreshAnimation()
        val dp16 = DensityUtils.dp2px(context, 16)
        findViewById<FlexboxLayout>(R.id.flexBoxLayout).removeAllViews()
        item.forEachIndexed { index, moment ->
            val view = LayoutInflater.from(context).inflate(R.layout.item_home_da_talent_show, findViewById<FlexboxLayout>(R.id.flexBoxLayout), false)
            val params = view.layoutParams as FlexboxLayout.LayoutParams
            // A basis of 0.4 fits two items per row, since a third would need 1.2 of the width.
            // Only indexes 2 and 3, the second row, get the top gap.
            if (index > 1) {
                params.topMargin = dp16
            }
            params.flexBasisPercent = 0.4f
            view.setOnClickListener {
                // The index is the position within the list of at most four shown moments.
                homeDaTalentShowOnItemClickLister?.invoke(moment, index)
            }
            view.findViewById<AppCompatTextView>(R.id.tvStudentName).text = moment.studentName
            view.findViewById<AppCompatTextView>(R.id.tvSubjectName).text = moment.subjectName
            findViewById<FlexboxLayout>(R.id.flexBoxLayout).addView(view)
            view.findViewById<RatioImageView>(R.id.image).also {
                val coverUrl = moment.coverUrl
                val placeholder = DrawableLoader.loadDadaPlaceHolder(context)
                val error = DrawableLoader.loadDadaPlaceHolder(context)
                // The image loader gets the application context rather than this view's context.
                val appContext = CommonHelper.context
                val options = ImageOptions.Builder()
                        .setPlaceholder(placeholder)
                        .setError(error)
                        .setBlurRadius(0)
                        .setRoundedCorners(false).build()
                // nothing is loaded when the moment has no cover
                if (coverUrl != null) {
                    ImageLoader.load(appContext, StringUtils.formatUrl(coverUrl), it, options)
                }
            }
        }
    }

}
