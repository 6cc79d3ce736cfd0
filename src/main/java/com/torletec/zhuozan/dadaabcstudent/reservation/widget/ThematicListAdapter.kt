/*
 * Binds a list of ThematicLesson items into two row layouts plus a footer row. Each item's type
 * picks the holder: type 1 gets the recent layout, and any other type gets the standard layout,
 * which also shows the introduction. Both holders share CommonViewHolder.bind, which loads the
 * blurred cover image, sets both titles and formats the level and lesson-count strings, giving
 * every PATTERN_NUMBER match a span through SpannableStringTransaction. A full bind rebuilds the
 * whole row, while a payload bind only hands the item to the row's CollectionView.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.widget

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.torletec.zhuozan.dadaabcstudent.common.DaDaContainerViewHolder
import com.torletec.zhuozan.dadaabcstudent.common.format.PATTERN_NUMBER
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.common.utils.SpannableStringTransaction
import com.torletec.zhuozan.dadaabcstudent.common.widget.recyclerview.adapter.DaDaAdapter
import com.torletec.zhuozan.dadaabcstudent.model.ThematicLesson
import com.torletec.zhuozan.dadaabcstudent.reservation.R
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.DrawableLoader
import com.torletec.zhuozan.framwork.helper.CommonHelper
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions
import com.torletec.zhuozan.widget.DensityUtils
import com.torletec.zhuozan.framwork.util.inflate
import com.torletec.zhuozan.framwork.util.setVisible
import com.torletec.zhuozan.recyclerview.holder.FooterHolder
import com.torletec.zhuozan.recyclerview.holder.ItemHolder

open class ThematicListAdapter : DaDaAdapter<ThematicLesson>() {
    /**
     * Built once per adapter from CommonHelper.context and shared by every holder, so all covers
     * use the same 4dp blur (converted to pixels) and the same placeholder for loading and error.
     */
    private val imageConfig: ImageOptions =
        ImageOptions.Builder()
            .setBlurRadius(DensityUtils.dpToPx(CommonHelper.context, 4.0))
            .setError(DrawableLoader.loadDadaPlaceHolder(CommonHelper.context))
            .setPlaceholder(DrawableLoader.loadDadaPlaceHolder(CommonHelper.context))
            .build()

    /**
     * Read on every full bind, so changing it only affects rows bound afterwards unless the list
     * is refreshed.
     */
    var enableCollection = true

    /**
     * viewType comes from getItemViewTypes, so an item whose type is 1 gets the recent layout, and
     * any other value, such as 0 or 2, falls back to the standard layout.
     */
    override fun onViewHolderCreate(parent: ViewGroup, viewType: Int): ItemHolder<ThematicLesson> {
        return when (viewType) {
            1 -> RecentViewHolder(parent.inflate(R.layout.reservation_layout_thematic_list_recent_item))
            else -> ViewHolder(parent.inflate(R.layout.reservation_layout_thematic_list_item))
        }
    }

    override fun onViewHolderBind(holder: ItemHolder<ThematicLesson>, position: Int) {
        // Indexes dataList directly, so position must lie within dataList.
        holder.bind(dataList[position])
    }

    override fun onViewHolderBind(holder: ItemHolder<ThematicLesson>,
                                  position: Int,
                                  payloads: MutableList<Any>) {
        // Payloads go to bindWithPayloads, which in CommonViewHolder refreshes only the collection
        // view rather than the whole row.
        holder.bindWithPayloads(dataList[position], payloads)
    }

    override fun getItemViewTypes(position: Int): Int {
        // The row type is taken straight from the model, so data alone decides which layout
        // onViewHolderCreate inflates.
        return dataList[position].type
    }

    override fun onBottomViewHolderCreate(loadMore: View): FooterHolder {
        // The load-more view is wrapped in ThematicBottomHolder rather than the default footer
        // holder.
        return ThematicBottomHolder(loadMore)
    }

    /**
     * Holds the binding shared by both row layouts; both layouts must contain every view id looked
     * up here, or findViewById returns null and the bind fails.
     */
    abstract inner class CommonViewHolder(itemView: View)
        : DaDaContainerViewHolder<ThematicLesson>(itemView) {
        /**
         * One callback per holder, created with the holder and reused for every item bound into
         * it.
         */
        private val simpleCollectionCallback = SimpleCollectionCallback()

        override fun bind(item: ThematicLesson) {
            super.bind(item)
            // A null pic passes a null URL on to ImageLoader.load.
            val iconUrl = item.pic?.realH5Url()
            val iconView = itemView.findViewById<AppCompatImageView>(R.id.iconImageView)
            ImageLoader.load(iconUrl, iconView, imageConfig)

            val titleCNView = itemView.findViewById<AppCompatTextView>(R.id.titleCNTextView)
            titleCNView.text = item.nameCn

            val titleENView = itemView.findViewById<AppCompatTextView>(R.id.titleENTextView)
            titleENView.text = item.nameEn

            val levelView = itemView.findViewById<AppCompatTextView>(R.id.levelTextView)
            levelView.run {
                // The level range is formatted from startLevel and endLevel before the number
                // matches are searched in the resulting text.
                val levelStringOpt: String? = this@CommonViewHolder.context.getString(
                        R.string.reservation_thematic_level,
                        item.startLevel,
                        item.endLevel)
                // Collects every pattern match; stays null when nothing matches
                val levels: ArrayList<String>? = if (TextUtils.isEmpty(levelStringOpt)) {
                    null
                } else {
                    // The list is created lazily on the first match, so zero matches leave it null
                    // and the text is set plain.
                    val matcher = PATTERN_NUMBER.matcher(levelStringOpt)
                    var matches: ArrayList<String>? = null
                    while (matcher.find()) {
                        if (matches == null) {
                            matches = ArrayList()
                        }
                        matches.add(matcher.group())
                    }
                    matches
                }
                // Plain text when nothing matched, otherwise the matches get one shared span
                when {
                    levels == null -> setText(levelStringOpt)
                    levelStringOpt != null -> SpannableStringTransaction(this)
                        .appendText(levelStringOpt)
                        .apply {
                            // A single span instance with an empty action is created per bind and
                            // passed to setTextSpans for each matched substring.
                            val clickSpan = SpannableStringTransaction.createClickSpan {}
                            levels.forEach {
                                setTextSpans(it, clickSpan)
                            }
                        }
                        .commit()
                }
            }

            val hasOverView = itemView.findViewById<AppCompatTextView>(R.id.hasOverTextView)
            // Shown only when the learner has finished a lesson; totalView below uses the opposite
            // condition, so exactly one of the two is visible, though both still get their text
            // set.
            hasOverView.setVisible(item.hasFinishedLesson())
            hasOverView.run {
                // With courseCount 10 and finishCourseCount 3 the count string is formatted from
                // both numbers, while a fully finished theme uses the all-finished string with
                // courseCount alone.
                val hasOverStringOpt: String? = if (item.allCourseFinished()) {
                    this@CommonViewHolder.context.getString(R.string.reservation_thamatic_allfinish,
                                      item.courseCount)
                } else {
                    this@CommonViewHolder.context.getString(R.string.reservation_thamatic_count,
                                      item.finishCourseCount,
                                      item.courseCount)
                }

                // Same matching as the level text: each PATTERN_NUMBER hit in the formatted count
                // string is collected, and no hit leaves the list null.
                val countStrings: ArrayList<String>? = if (TextUtils.isEmpty(hasOverStringOpt)) {
                    null
                } else {
                    val matcher = PATTERN_NUMBER.matcher(hasOverStringOpt)
                    var matches: ArrayList<String>? = null
                    while (matcher.find()) {
                        if (matches == null) {
                            matches = ArrayList()
                        }
                        matches!!.add(matcher.group())
                    }
                    matches
                }
                when {
                    countStrings == null -> setText(hasOverStringOpt)
                    hasOverStringOpt != null -> SpannableStringTransaction(this)
                        .appendText(hasOverStringOpt)
                        .apply {
                            val clickSpan = SpannableStringTransaction.createClickSpan {}
                            countStrings.forEach {
                                setTextSpans(it, clickSpan)
                            }
                        }
                        .commit()
                }
            }

            val totalView = itemView.findViewById<AppCompatTextView>(R.id.totalTextView)
            // Visible only when no lesson is finished, the complement of hasOverView above.
            totalView.setVisible(item.hasFinishedLesson().not())
            totalView.run {
                val totalLessonStringOpt: String? =
                    this@CommonViewHolder.context.getString(R.string.reservation_thematic_total_lesson,
                                      item.courseCount.toString())
                val lessonStringList: ArrayList<String>? = if (TextUtils.isEmpty(totalLessonStringOpt)) {
                    null
                } else {
                    val matcher = PATTERN_NUMBER.matcher(totalLessonStringOpt)
                    var matches: ArrayList<String>? = null
                    while (matcher.find()) {
                        if (matches == null) {
                            matches = ArrayList()
                        }
                        matches!!.add(matcher.group())
                    }
                    matches
                }
                when {
                    // When no number is found, the total text is set plain; otherwise each match
                    // gets the shared span as in the level and count texts.
                    lessonStringList == null -> setText(totalLessonStringOpt)
                    totalLessonStringOpt != null -> SpannableStringTransaction(this)
                        .appendText(totalLessonStringOpt)
                        .apply {
                            val clickSpan = SpannableStringTransaction.createClickSpan {}
                            lessonStringList.forEach {
                                setTextSpans(it, clickSpan)
                            }
                        }
                        .commit()
                }
            }

            val collectionView = itemView.findViewById<CollectionView>(R.id.collectionView)
            // Hidden rather than skipped, so the lesson and callback below are still assigned when
            // enableCollection is false.
            collectionView.setVisible(enableCollection)
            itemView.findViewById<CollectionView>(R.id.collectionView).run {
                // The view receives the bound lesson and this holder's reused callback on every
                // full bind.
                thematicLesson = item
                collectionCallBack = simpleCollectionCallback
            }
        }

        override fun bindWithPayloads(item: ThematicLesson, payloads: MutableList<Any>) {
            // Super is not called, so image, titles and count texts keep whatever the last full
            // bind set; only the collection view sees the new item.
            itemView.findViewById<CollectionView>(R.id.collectionView)
                .thematicLesson = item
        }
    }

    inner class ViewHolder(itemView: View) : CommonViewHolder(itemView) {
        /**
         * Runs the shared binding first, then fills the description field that only the standard
         * layout has.
         */
        override fun bind(item: ThematicLesson) {
            super.bind(item)
            val descView = itemView.findViewById<AppCompatTextView>(R.id.descTextView)
            descView.text = item.introduction
        }
    }

    /**
     * Adds nothing to the shared binding; the recent layout needs no description.
     */
    inner class RecentViewHolder(recentItemView: View) : CommonViewHolder(recentItemView)
}
