/*
 * Shows a drawer with three grids of tag chips (level, age, author) built from Rule lists, and
 * reports the chosen filter back to the host. setupData swaps in a fresh MyTagAdapter whenever a
 * group's list changes, so every method reads the adapter fields at call time rather than
 * capturing them. Pressing ensure commits each adapter's checked index into the *SelectPos fields
 * and passes the checked Rule ids to dubbingFilterCallback. scrollToLastState and
 * hasSelectAnyFilter then work only from those committed indices.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.function.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torletec.zhuozan.dadaabcstudent.audiobook.R
import com.torletec.zhuozan.dadaabcstudent.audiobook.widget.MyTagAdapter
import com.torletec.zhuozan.dadaabcstudent.common.widget.tag.TagAdapter
import com.torletec.zhuozan.dadaabcstudent.model.DubbingFilterResult
import com.torletec.zhuozan.dadaabcstudent.model.Rule
import com.torletec.zhuozan.framwork.util.setVisible
import com.torletec.zhuozan.framwork.util.toPx
import com.torletec.zhuozan.recyclerview.decoration.GridSpacingDecoration

class CircleOfDubbingDrawerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var levelAdapter: MyTagAdapter
    private lateinit var ageAdapter: MyTagAdapter
    private lateinit var authorAdapter: MyTagAdapter
    /**
     * Invoked only by the ensure button; when it is null, ensure still commits the indices.
     */
    var dubbingFilterCallback: ((DubbingFilterResult) -> Unit)? = null

    /**
     * Committed checked indices, updated only on ensure, so reset or unconfirmed taps leave them
     * unchanged.
     */
    private var levelSelectPos = 0
    private var ageSelectPos = 0
    private var authorSelectPos = 0

    /**
     * Start empty, so the adapters made in setupView show nothing until setupData supplies a list.
     */
    private var levelData: MutableList<Rule> = ArrayList()
    private var ageData: MutableList<Rule> = ArrayList()
    private var authorData: MutableList<Rule> = ArrayList()

    init {
        LayoutInflater.from(context).inflate(R.layout.audio_book_layout_circle_of_dubbing_drawer, this, true)
        setupView()
    }

    private fun setupView() {
        //难度
        levelAdapter = MyTagAdapter(levelData)
        val recyclerView1 = findViewById<RecyclerView>(R.id.levelCircleRecycler)
        recyclerView1.adapter = levelAdapter
        setLayoutManager(recyclerView1, 2)

        ageAdapter = MyTagAdapter(ageData)
        val recyclerView2 = findViewById<RecyclerView>(R.id.ageCircleRecycler)
        recyclerView2.adapter = ageAdapter
        setLayoutManager(recyclerView2, 3)

        authorAdapter = MyTagAdapter(authorData)
        val recyclerView3 = findViewById<RecyclerView>(R.id.authorCircleRecycler)
        recyclerView3.adapter = authorAdapter
        setLayoutManager(recyclerView3, 3)
        // Reset clears only the adapters' checks; committed indices and the callback are
        // untouched, so scrollToLastState can restore the last confirmed choice.
        findViewById<AppCompatButton>(R.id.reset).setOnClickListener {
            resetChecked(findViewById<RecyclerView>(R.id.ageCircleRecycler))
            resetChecked(findViewById<RecyclerView>(R.id.levelCircleRecycler))
            resetChecked(findViewById<RecyclerView>(R.id.authorCircleRecycler))
        }
        findViewById<AppCompatButton>(R.id.ensure).setOnClickListener {
            // Indices are committed before the callback fires, so a host that calls
            // hasSelectAnyFilter from inside the callback already sees the new state.
            levelSelectPos = levelAdapter.oldCheckedIndex
            ageSelectPos = ageAdapter.oldCheckedIndex
            authorSelectPos = authorAdapter.oldCheckedIndex

            // Arguments go in level, age, author order; e.g. a checked level tag with id 5 and
            // nothing else checked yields DubbingFilterResult(5, 0, 0).
            dubbingFilterCallback?.invoke(DubbingFilterResult(getAdapterValue(findViewById<RecyclerView>(R.id.levelCircleRecycler)), getAdapterValue(findViewById<RecyclerView>(R.id.ageCircleRecycler)), getAdapterValue(findViewById<RecyclerView>(R.id.authorCircleRecycler))))
        }
        initRecycler(recyclerView2)
        initRecycler(recyclerView1)
        initRecycler(recyclerView3)
    }

    /**
     * Called once per recycler, because addItemDecoration adds to earlier decorations rather than
     * replacing them, so a second call would double the 12dp spacing.
     */
    private fun setLayoutManager(recycler: RecyclerView, spanCount: Int) {
        val layoutManager = GridLayoutManager(context, spanCount)
        recycler.layoutManager = layoutManager
        val space = context.toPx(12)
        val gridSpacingDecoration = GridSpacingDecoration(space, spanCount, false).build()
        recycler.addItemDecoration(gridSpacingDecoration)
    }

    private fun resetChecked(recycler: RecyclerView) {
        (recycler.adapter as? TagAdapter<*>)?.resetChecked()
    }

    /**
     * The return inside forEach exits the whole function, so the id of the first checked Rule
     * wins; no check, or an adapter that is not a TagAdapter, gives 0.
     */
    private fun getAdapterValue(recycler: RecyclerView): Int {
        (recycler.adapter as? TagAdapter<*>)?.getCheckedData()?.forEach {
            return (it as Rule).id
        }
        return 0
    }

    /**
     * Re-checks the committed index in each current adapter; after setupData replaces an adapter,
     * this applies the old index to the new list.
     */
    fun scrollToLastState() {
        levelAdapter.setCheckedAtPosition(levelSelectPos, true)
        ageAdapter.setCheckedAtPosition(ageSelectPos, true)
        authorAdapter.setCheckedAtPosition(authorSelectPos, true)
    }

    /**
     * A committed index of 0 does not count, so only an index above 0 in some group makes this
     * true.
     */
    fun hasSelectAnyFilter(): Boolean {
        return levelSelectPos > 0 || ageSelectPos > 0 || authorSelectPos > 0
    }

    /**
     * Works on the recycler, not the adapter, so the zero change duration survives the adapter
     * swaps in setupData.
     */
    private fun initRecycler(recycler: RecyclerView) {
        recycler.clearAnimation()
        recycler.itemAnimator?.changeDuration = 0//关闭条目变化动画
    }

    fun setupData(type: TYPE, ruleList: MutableList<Rule>) {
        when (type) {
            TYPE.TYPE_AGE -> {
                // List != compares contents, so passing an equal list keeps the existing adapter
                // and its checks; a different list rebuilds the adapter and drops every check in
                // that group.
                if (ageData != ruleList) {
                    ageData = ruleList
                    ageAdapter = MyTagAdapter(ageData)
                    // pos indexes ageData as it was when this adapter was built, which matches the
                    // adapter's own list.
                    ageAdapter.tagCancelCheckedListener = { _, pos ->
                        filterClick(TYPE.TYPE_AGE, ageData[pos].name)
                    }
                    findViewById<RecyclerView>(R.id.ageCircleRecycler).adapter = ageAdapter
                    titleVisible(type, ruleList)
                }
            }
            TYPE.TYPE_LEVEL -> {
                if (levelData != ruleList) {
                    levelData = ruleList
                    levelAdapter = MyTagAdapter(levelData)
                    levelAdapter.tagCancelCheckedListener = { _, pos ->
                        filterClick(TYPE.TYPE_LEVEL, levelData[pos].name)
                    }
                    findViewById<RecyclerView>(R.id.levelCircleRecycler).adapter = levelAdapter
                    titleVisible(type, ruleList)
                }
            }
            TYPE.TYPE_AUTHOR -> {
                if (authorData != ruleList) {
                    authorData = ruleList
                    authorAdapter = MyTagAdapter(authorData)
                    authorAdapter.tagCancelCheckedListener = { _, pos ->
                        filterClick(TYPE.TYPE_AUTHOR, authorData[pos].name)
                    }
                    findViewById<RecyclerView>(R.id.authorCircleRecycler).adapter = authorAdapter
                    // Only the author grid is explicitly made visible here; the level and age
                    // grids keep whatever visibility the layout gives them.
                    findViewById<RecyclerView>(R.id.authorCircleRecycler).setVisible(true)
                    titleVisible(type, ruleList)
                }
            }
        }
    }

    private fun filterClick(type: TYPE, name: String) {
        // 埋点逻辑由切面织入
    }

    /**
     * e.g. setupData(TYPE_AGE, emptyList) hides the age title while the grid stays in place with
     * no chips.
     */
    private fun titleVisible(type: TYPE, ruleList: MutableList<Rule>) {
        val view = when (type) {
            TYPE.TYPE_LEVEL -> findViewById<AppCompatTextView>(R.id.levelCircleTitle)
            TYPE.TYPE_AGE -> findViewById<AppCompatTextView>(R.id.ageCircleTitle)
            TYPE.TYPE_AUTHOR -> findViewById<AppCompatTextView>(R.id.authorCircleTitle)
        }
        //没有数据的时候，不显示标题
        view.setVisible(ruleList.isNotEmpty())
    }

    enum class TYPE {
        TYPE_LEVEL,
        TYPE_AGE,
        TYPE_AUTHOR
    }


}
