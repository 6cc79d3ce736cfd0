/*
 * A header layout that inflates a radar-chart layout and fills it from a recent-performance model.
 * bindData does all the work: when data is present with a nonzero update time, it shows the
 * formatted update time and plots five scores scaled by 20. Otherwise it hides the time, decides
 * whether to show the become-VIP prompt, and plots an all-zero chart. setupTitleSize only adjusts
 * the inherited header title.
 */
package com.torletec.zhuozan.dadaabcstudent.main.learning.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.torletec.zhuozan.dadaabcstudent.CustomerServiceHelper
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.utils.SpannableStringTransaction
import com.torletec.zhuozan.dadaabcstudent.model.LearningCenterRecentStudyPerformance
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.chart.radar.ToggleableRadarData
import com.torletec.zhuozan.framwork.util.DateFormatter
import com.github.mikephil.charting.data.RadarDataSet
import com.github.mikephil.charting.data.RadarEntry
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet
import kotlinx.android.synthetic.main.layout_learnning_recent_perform.view.*

class LearningCenterRecentPerformanceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LearningCenterHeadLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_learnning_recent_perform, this)
    }

    @Suppress("MagicNumber")
    fun bindData(recentPerformance: LearningCenterRecentStudyPerformance, isFormShare: Boolean = false) {
        visibility = View.VISIBLE
        // The view is made visible and titled on every bind, whether or not chart data exists.
        setTitle(recentPerformance.title)
        val data = recentPerformance.data
        // A null data object and an update time of 0 both take the no-data branch.
        if (data != null && data.dataUpdatedTime != 0L) {
            radarUpdateTime.visibility = View.VISIBLE
            // The update time is in seconds, so it is multiplied by 1000 to get milliseconds
            // before formatting; the date text is appended with a click span.
            SpannableStringTransaction(radarUpdateTime)
                .appendText(
                    DateFormatter.formatDate(
                        data.dataUpdatedTime * 1000L,
                        context.getString(R.string.recent_performe_date_format)
                    ),
                    SpannableStringTransaction.createClickSpan()
                )
                .commit()

            // Each score is multiplied by 20, so a score of 3 plots as 60; the entry order decides
            // which radar axis each score lands on.
            chartRadar.data = ToggleableRadarData(
                listOf<IRadarDataSet>(
                    RadarDataSet(
                        listOf(
                            RadarEntry(data.interaction * 20f),
                            RadarEntry(data.enthusiasm * 20f),
                            RadarEntry(data.pleasantness * 20f),
                            RadarEntry(data.attention * 20f),
                            RadarEntry(data.expression * 20f)
                        ),
                        ""
                    )
                )
            )
            // Setting new data does not redraw the chart by itself, so invalidate forces the
            // repaint.
            chartRadar.invalidate()
        } else {
            radarUpdateTime.visibility = View.GONE
            val account = AccountManager.account
            // The prompt shows only for a logged-in, non-VIP account outside the share view; a
            // missing account, a VIP, or the share view hides it.
            if (account == null || account.isVip || isFormShare) {
                becomeVip.visibility = View.GONE
            } else {
                becomeVip.visibility = View.VISIBLE
                // Tapping the prompt opens a customer service chat.
                becomeVip.setOnClickListener {
                    CustomerServiceHelper.startChat(context)
                }
            }

            // Five zero entries keep the five axes drawn with no data; unlike the data branch,
            // false is passed as the second argument.
            chartRadar.data = ToggleableRadarData(
                listOf<IRadarDataSet>(
                    RadarDataSet(
                        listOf(
                            RadarEntry(0f),
                            RadarEntry(0f),
                            RadarEntry(0f),
                            RadarEntry(0f),
                            RadarEntry(0f)
                        ),
                        ""
                    )
                ),
                false
            )
            chartRadar.invalidate()
        }

    }

    fun setupTitleSize(textSize: Float) {
        headerLayout.titleView.textSize = textSize
    }
}
