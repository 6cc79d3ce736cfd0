/*
 * Builds a filter drawer with four tag grids (history, level, theme, series), each filled through
 * updateData with a list of Rule and shown by its own MyTagAdapter. Tag choices live in the
 * adapters until ensure is pressed. Ensure then copies the adapters' selected positions into saved
 * fields and sends each grid's first checked rule id to audioBookDrawerClickCallback.
 * applySelectedState pushes the saved positions back into the adapters, and hasSelectAnyFilter
 * reads them. A section title shows only for a non-empty list, and the history section only when
 * logged in.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torletec.zhuozan.dadaabcstudent.audiobook.R
import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookFilterResult
import com.torletec.zhuozan.dadaabcstudent.model.Rule
import com.torletec.zhuozan.widget.DensityUtils
import com.torletec.zhuozan.framwork.util.ViewUtils
import com.torletec.zhuozan.recyclerview.decoration.GridSpacingDecoration
import kotlinx.android.synthetic.main.audio_book_layout_audio_book_drawer.view.*

class AudioBookDrawerView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    private lateinit var historyAdapter: MyTagAdapter

    // Picks which grid, list and title updateData and updateTitleVisible work on.
    enum class FilterType {
        TYPE_LEVEL, TYPE_THEME, TYPE_HISTORY, TYPE_SERIES
    }

    // The saved positions are crossed: historySelectPos holds the level grid's position,
    // levelSelectPos the theme grid's, and themeSelectPos the history grid's. applySelectedState
    // reverses the same mapping, so each grid gets its own position back; change both methods
    // together.
    private var historySelectPos = 0
    private var levelSelectPos = 0
    private var themeSelectPos = 0
    private var seriesSelectPos = 0

    // 未登录时,下次更新历史记录即使数据相同也重新刷新
    private var historyNeedRefresh = false

    // Receives the AudioBookFilterResult when ensure is pressed; if null, no result is built.
    var audioBookDrawerClickCallback: AudioBookDrawerClickCallback? = null

    //filter
    private var historyData: MutableList<Rule> = ArrayList<Rule>()

    private var levelData: MutableList<Rule> = ArrayList<Rule>()

    private var themeData: MutableList<Rule> = ArrayList<Rule>()

    private var seriesData: MutableList<Rule> = ArrayList<Rule>()

    fun updateData(type: FilterType, ruleList: MutableList<Rule>) {
        when (type) {
            FilterType.TYPE_HISTORY -> {
                // List equality compares elements, so a new list with equal rules is skipped
                // unless the previous history update ran while logged out.
                if (historyData == ruleList && !historyNeedRefresh) return
                historyData = ruleList
                // A fresh adapter replaces the old one, and the click lambda reads historyData
                // when the tag is clicked, so it indexes the list just stored.
                historyAdapter = MyTagAdapter(historyData)
                historyAdapter.onTagClickListener = { _, pos ->
                    filterClick(FilterType.TYPE_HISTORY, historyData[pos].name)
                }
                historyRecycler.adapter = historyAdapter
                updateTitleVisible(type, ruleList)
                historyNeedRefresh = !AccountManager.isLogin()
            }
            FilterType.TYPE_LEVEL -> {
                // Level, theme and series have no refresh flag: an equal list leaves the current
                // adapter and title as they are.
                if (levelData != ruleList) {
                    levelData = ruleList
                    levelAdapter = MyTagAdapter(levelData)
                    levelAdapter.onTagClickListener = { _, pos ->
                        filterClick(FilterType.TYPE_LEVEL, levelData[pos].name)
                    }
                    levelRecycler.adapter = levelAdapter
                    updateTitleVisible(type, ruleList)
                }
            }
            FilterType.TYPE_THEME -> {
                if (themeData != ruleList) {
                    themeData = ruleList
                    themeAdapter = MyTagAdapter(themeData)
                    themeAdapter.onTagClickListener = { _, pos ->
                        filterClick(FilterType.TYPE_THEME, themeData[pos].name)
                    }
                    themeRecycler.adapter = themeAdapter
                    updateTitleVisible(type, ruleList)
                }
            }
            FilterType.TYPE_SERIES -> {
                if (seriesData != ruleList) {
                    seriesData = ruleList
                    seriesAdapter = MyTagAdapter(seriesData)
                    seriesAdapter.onTagClickListener = { _, pos ->
                        filterClick(FilterType.TYPE_SERIES, seriesData[pos].name)
                    }
                    seriesRecycler.adapter = seriesAdapter
                    updateTitleVisible(type, ruleList)
                }
            }
        }
    }

    private fun updateTitleVisible(type: FilterType, list: List<Rule>) {
        ViewUtils.setVisible(
            when (type) {
                FilterType.TYPE_HISTORY -> historyTitle
                FilterType.TYPE_LEVEL -> levelTitle
                FilterType.TYPE_SERIES -> seriesTitle
                FilterType.TYPE_THEME -> themeTitle
            }, list.isNotEmpty()
        )
        // History overrides the emptiness rule: when logged in, an empty history list still shows
        // its title, and when logged out both title and grid are hidden even with data.
        if (type == FilterType.TYPE_HISTORY) {
            ViewUtils.setVisible(historyRecycler, AccountManager.isLogin())
            ViewUtils.setVisible(historyTitle, AccountManager.isLogin())
        }
    }

    //adapter
    private lateinit var levelAdapter: MyTagAdapter
    private lateinit var themeAdapter: MyTagAdapter
    private lateinit var seriesAdapter: MyTagAdapter

    // This block runs after the list fields above are initialised, which initViews needs; moving
    // it above them would hand null lists to the adapters.
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.audio_book_layout_audio_book_drawer, this, true)
        initViews()
    }

    // Called once per recycler from initViews; calling it again would stack a second spacing
    // decoration. The 12dp gap is converted to pixels for the current density.
    private fun setLayoutManager(recyclerView: RecyclerView, spanCount: Int) {
        recyclerView.layoutManager = GridLayoutManager(context, spanCount)
        recyclerView.addItemDecoration(
            GridSpacingDecoration(
                DensityUtils.dp2px(context, 12),
                spanCount,
                false
            ).build()
        )
    }

    private fun initViews() {
        historyAdapter = MyTagAdapter(historyData)
        historyRecycler.adapter = historyAdapter
        // Span counts: history and theme use 3 columns, level and series 2.
        setLayoutManager(historyRecycler, 3)

        levelAdapter = MyTagAdapter(levelData)
        levelRecycler.adapter = levelAdapter
        setLayoutManager(levelRecycler, 2)

        themeAdapter = MyTagAdapter(themeData)
        themeRecycler.adapter = themeAdapter
        setLayoutManager(themeRecycler, 3)

        seriesAdapter = MyTagAdapter(seriesData)
        seriesRecycler.adapter = seriesAdapter
        setLayoutManager(seriesRecycler, 2)

        // Reset only re-notifies the adapters; the saved positions stay unchanged until ensure is
        // pressed.
        reset.setOnClickListener {
            refreshAdapter(historyAdapter)
            refreshAdapter(levelAdapter)
            refreshAdapter(themeAdapter)
            refreshAdapter(seriesAdapter)
        }

        ensure.setOnClickListener {
            //保存当前选择结果
            historySelectPos = levelAdapter.selectedPos
            levelSelectPos = themeAdapter.selectedPos
            themeSelectPos = historyAdapter.selectedPos
            seriesSelectPos = seriesAdapter.selectedPos
            //通知回调方法
            notifyFilterResult()
        }

        disableItemAnimation(historyRecycler)
        disableItemAnimation(levelRecycler)
        disableItemAnimation(seriesRecycler)
        disableItemAnimation(themeRecycler)
    }

    /**
     *
     * filter点击事件
     */
    private fun filterClick(type: FilterType, name: String) {
        // 方法体为空,由 AOP 切面在执行时处理
    }

    private fun notifyFilterResult() {
        audioBookDrawerClickCallback?.let {
            // Result arguments are passed in the order level, theme, history, series; a grid with
            // nothing checked contributes 0.
            val levelId = getFirstRuleId(levelAdapter)
            val themeId = getFirstRuleId(themeAdapter)
            val historyId = getFirstRuleId(historyAdapter)
            val seriesId = getFirstRuleId(seriesAdapter)
            it.setResult(AudioBookFilterResult(levelId, themeId, historyId, seriesId))
        }
    }

    private fun refreshAdapter(adapter: MyTagAdapter) {
        adapter.notifyDataChanged()
    }

    // Returns the id of the adapter's checked rule; with nothing checked it gives 0.
    private fun getFirstRuleId(adapter: MyTagAdapter): Int {
        for (rule in adapter.getCheckedData()) {
            // The loop returns on its first pass, so when several rules are checked only the first
            // one returned by getCheckedData is used.
            return rule.id
        }
        return 0
    }

    fun applySelectedState() {
        levelAdapter.select(historySelectPos, true)
        themeAdapter.select(levelSelectPos, true)
        historyAdapter.select(themeSelectPos, true)
        seriesAdapter.select(seriesSelectPos, true)
    }

    fun hasSelectAnyFilter(): Boolean {
        // Position 0 counts as no filter, so a selection of the first tag in every grid reports
        // false.
        return historySelectPos > 0 || levelSelectPos > 0 || themeSelectPos > 0 || seriesSelectPos > 0
    }

    // 禁用掉动画
    private fun disableItemAnimation(recyclerView: RecyclerView) {
        recyclerView.clearAnimation()
        // With no item animator set, nothing changes; otherwise a zero change duration stops the
        // change animation when items are re-bound.
        recyclerView.itemAnimator?.run {
            changeDuration = 0
        }
    }

}
