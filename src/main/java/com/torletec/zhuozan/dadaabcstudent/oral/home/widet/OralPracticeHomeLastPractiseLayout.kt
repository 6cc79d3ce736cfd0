/*
 * Shows the learner's latest practice as a home block, with a blurred cover image, the courseware
 * title, and progress as a bar plus a done/total label. The constructor inflates the block's
 * content into itself and sets the title size. After that, setupLastPractiseView fills the views
 * from a PracticeInfo and can be called again to rebind. Tapping anywhere on the block passes the
 * most recently bound PracticeInfo to the host callback.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.home.widet

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.common.listener.callback.DadaCallback1
import com.torletec.zhuozan.dadaabcstudent.common.widget.HomeBlockLayout
import com.torletec.zhuozan.dadaabcstudent.model.PracticeInfo
import com.torletec.zhuozan.dadaabcstudent.oral.R
import com.torletec.zhuozan.dadaabcstudent.oral.widgets.OralProgressBar
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.DrawableLoader
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions
import com.torletec.zhuozan.framwork.helper.CommonHelper
import com.torletec.zhuozan.widget.DensityUtils
import com.torletec.zhuozan.widget.banner.RatioImageView

class OralPracticeHomeLastPractiseLayout @JvmOverloads constructor(context: Context,
                                                                   attrs: AttributeSet? = null,
                                                                   defStyleAttr: Int = 0) : HomeBlockLayout(context, attrs, defStyleAttr) {

    /**
     * While null, taps are ignored; otherwise it receives the PracticeInfo from the latest
     * setupLastPractiseView call.
     */
    var oralPracticeHomeLastPractiseLayoutClickListener: DadaCallback1<PracticeInfo, Unit>? = null

    init {
        // Attaching to this view makes the inflated children reachable by the findViewById calls
        // in setupLastPractiseView.
        LayoutInflater.from(context).inflate(R.layout.oral_layout_last_practise, this, true)
        setTitleSize(16f)
    }

    fun setupLastPractiseView(lastPracticeInfo: PracticeInfo) {
        // The non-null assertion throws if the inflated layout has no view with this id.
        val coverImageView = findViewById<RatioImageView>(R.id.coverImageView)!!

        val coverUrl = lastPracticeInfo.coverUrl?.realH5Url()
        val placeHolderDrawable = DrawableLoader.loadDadaPlaceHolder(context)
        val errorDrawable = DrawableLoader.loadDadaPlaceHolder(context)
        val blurRadius = DensityUtils.dp2px(context, 8)
        // images are loaded through the application context
        val appContext = CommonHelper.context
        val options = ImageOptions.Builder()
                .setPlaceholder(placeHolderDrawable)
                .setError(errorDrawable)
                .setBlurRadius(blurRadius)
                .setRoundedCorners(false)
                .build()
        // With no cover URL no load starts, so on a rebind the image from an earlier call stays.
        if (coverUrl != null) {
            if (options == null) {
                ImageLoader.load(appContext, coverUrl.realH5Url(), coverImageView)
            } else {
                ImageLoader.load(appContext, coverUrl.realH5Url(), coverImageView, options)
            }
        }
        val titleTextView = findViewById<TextView>(R.id.titleTextView)!!
        titleTextView.text = lastPracticeInfo.coursewareName

        // Guards the division below; a zero or negative total shows an empty bar.
        if (lastPracticeInfo.totalNum <= 0) {
            val progressBar = findViewById<OralProgressBar>(R.id.progressBar)!!
            progressBar.setProgress(0)
        } else {
            val progressBar = findViewById<OralProgressBar>(R.id.progressBar)!!
            // The percentage is computed in floats and then truncated, so 2 of 3 gives 66.66 and
            // shows 66.
            progressBar.setProgress((lastPracticeInfo.completedNum.toFloat() / lastPracticeInfo.totalNum.toFloat() * 100).toInt())

            val progressTextView = findViewById<TextView>(R.id.progressTextView)!!
            // Positional arguments give e.g. "2/3". On the zero-total branch this label is not
            // set, so it keeps its layout text or the text from an earlier bind.
            progressTextView.text = "%1\$d/%2\$d".format(lastPracticeInfo.completedNum, lastPracticeInfo.totalNum)
        }

        // The listener is replaced on every bind and captures only the current info.
        setOnClickListener {
            oralPracticeHomeLastPractiseLayoutClickListener?.invoke(lastPracticeInfo)
        }

    }
}
