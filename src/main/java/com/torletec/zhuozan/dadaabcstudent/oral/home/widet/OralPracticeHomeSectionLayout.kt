/*
 * Renders one home-screen block of oral-practice entries inside a flex box, filling it from either
 * a theme park item or an operating config. setupItems picks a builder by the data's runtime type
 * and, for configs, by the type code. Each builder clears the flex box, inflates up to two or four
 * cells through inflateItemView, loads each cover image and sets a click listener. Every click
 * first goes through hookItemClick and then routes to a scheme link or to a practice list or
 * detail page. The layout must be inflated in init before any builder runs, because all of them
 * reach the flex box as a child view.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.home.widet

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.common.widget.HomeBlockLayout
import com.torletec.zhuozan.dadaabcstudent.model.OperatingConfig
import com.torletec.zhuozan.dadaabcstudent.model.ThemeParkItem
import com.torletec.zhuozan.dadaabcstudent.oral.R
import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter
import com.torletec.zhuozan.dadaabcstudent.router.OralPracticeListType
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.DrawableLoader
import com.torletec.zhuozan.framwork.helper.CommonHelper
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions
import com.torletec.zhuozan.widget.DensityUtils
import com.torletec.zhuozan.framwork.util.setVisible
import com.google.android.flexbox.FlexboxLayout
import kotlinx.android.synthetic.main.oral_item_home_section.view.*
import kotlinx.android.synthetic.main.oral_layout_home_section.view.*

class OralPracticeHomeSectionLayout @JvmOverloads constructor(context: Context,
                                                              attrs: AttributeSet? = null,
                                                              defStyleAttr: Int = 0) : HomeBlockLayout(context, attrs, defStyleAttr) {

    // Top margin for cells on the second row, converted once from 16dp to pixels for this
    // context's screen density.
    private val px16 = DensityUtils.dp2px(context, 16)

    init {
        // Attaches the section layout to this view itself, so flexBoxLayout and divideLineView
        // resolve as its children; every other method depends on this having run.
        LayoutInflater.from(context)
                .inflate(R.layout.oral_layout_home_section, this, true)

        setTitleSize(16f)
    }

    // Types other than ThemeParkItem and OperatingConfig, and config type codes outside 1 to 3,
    // fall through with no effect, so any cells built by an earlier call stay on screen.
    fun setupItems(data: Any) {
        when (data) {
            is ThemeParkItem -> {
                setupThemeParkView(data)
            }

            is OperatingConfig -> {
                // Type code 1 builds textbook cells, 2 builds book cells and 3 builds courseware
                // cells; each builder reads only its own list from the config.
                when (data.type) {
                    1 -> setupTextBookItem(data)
                    2 -> setupBookItem(data)
                    3 -> setupCoursewareItem(data)
                    else -> { }
                }
            }

        }

    }

    // Changes only the divider's visibility; the cells in the flex box are left as they are.
    fun setDivideLineViewVisible(isVisible: Boolean) {
        divideLineView.setVisible(isVisible)
    }


    private fun setupThemeParkView(item: ThemeParkItem) {
        // Clearing first keeps repeated calls from stacking cells; a null park list then leaves
        // the section empty.
        flexBoxLayout.removeAllViews()
        // At most two parks are shown, at indices 0 and 1, so none of them gets the second-row top
        // margin.
        item.themeParkList?.take(2)?.forEachIndexed { index, park ->
            val itemView = inflateItemView(index)
            val imageView = itemView.image
            val coverUrl = park.coverUrl
            val placeholderDrawable = DrawableLoader.loadDadaPlaceHolder(context)
            val errorDrawable = DrawableLoader.loadDadaPlaceHolder(context)
            val appContext = CommonHelper.context
            val options: ImageOptions? = ImageOptions.Builder()
                    .setPlaceholder(placeholderDrawable)
                    .setError(errorDrawable)
                    .setRoundedCorners(false)
                    .build()
            // A null cover URL skips loading, so the freshly inflated image keeps whatever the
            // item layout declares rather than an older cover.
            if (coverUrl != null) {
                if (options == null) {
                    ImageLoader.load(appContext, coverUrl.realH5Url(), imageView)
                } else {
                    ImageLoader.load(appContext, coverUrl.realH5Url(), imageView, options)
                }
            }
            // Park cells show only the image, while the other three builders show a name under it.
            itemView.titleTextView.setVisible(false)
            flexBoxLayout.addView(itemView)

            // The hook runs on every click, even when the park has no link; scheme navigation
            // happens only for a non-null link.
            itemView.setOnClickListener {
                hookItemClick(item.name, index, park.id, park.link, park.title)
                park.link?.let { DaDaRouter.navigationToScheme(context, it) }
            } }
    }

    private fun setupTextBookItem(config: OperatingConfig) {
        flexBoxLayout.removeAllViews()
        // Up to four textbooks, two per row; for example, the textbook at index 2 starts the
        // second row and gets the 16dp top margin.
        config.textbookList?.take(4)?.forEachIndexed { index, textbook ->
            val itemView = inflateItemView(index)
            val imageView = itemView.image
            val coverUrl = textbook.coverUrl
            val placeholderDrawable = DrawableLoader.loadDadaPlaceHolder(context)
            val errorDrawable = DrawableLoader.loadDadaPlaceHolder(context)
            val appContext = CommonHelper.context
            val options: ImageOptions? = ImageOptions.Builder()
                    .setPlaceholder(placeholderDrawable)
                    .setError(errorDrawable)
                    .setRoundedCorners(false)
                    .build()
            if (coverUrl != null) {
                if (options == null) {
                    ImageLoader.load(appContext, coverUrl.realH5Url(), imageView)
                } else {
                    ImageLoader.load(appContext, coverUrl.realH5Url(), imageView, options)
                }
            }
            itemView.titleTextView.setVisible(true)
            itemView.titleTextView.text = textbook.textbookName
            flexBoxLayout.addView(itemView)

            itemView.setOnClickListener {
                hookItemClick(config.name, index, textbook.id)
                // Inside this block, this refers to the route builder, so the view's own context
                // is passed through the qualified this@OralPracticeHomeSectionLayout.
                DaDaRouter.build("/evaluate/oralPracticeList") {
                    // COURSE pairs with the teaching material id below; the book builder sends the
                    // same route with UNIT and a book id instead.
                    withSerializable("evaluateoral_practice_list_type", OralPracticeListType.COURSE)
                    withString("evaluateoral_practice_list_course_teaching_material_id", textbook.textbookIdEncrypt)
                    withString("key_router_entrance_name", config.name)
                    withString("evaluateoral_practice_list_title",textbook.textbookName)
                    navigation(this@OralPracticeHomeSectionLayout.context)
                }
            }
        }
    }

    private fun setupBookItem(config: OperatingConfig) {
        flexBoxLayout.removeAllViews()
        // The layout and image loading match the textbook cells; only the name field and the route
        // extras differ.
        config.bookList?.take(4)?.forEachIndexed { index, book ->
            val itemView = inflateItemView(index)
            val imageView = itemView.image
            val coverUrl = book.coverUrl
            val placeholderDrawable = DrawableLoader.loadDadaPlaceHolder(context)
            val errorDrawable = DrawableLoader.loadDadaPlaceHolder(context)
            val appContext = CommonHelper.context
            val options: ImageOptions? = ImageOptions.Builder()
                    .setPlaceholder(placeholderDrawable)
                    .setError(errorDrawable)
                    .setRoundedCorners(false)
                    .build()
            if (coverUrl != null) {
                if (options == null) {
                    ImageLoader.load(appContext, coverUrl.realH5Url(), imageView)
                } else {
                    ImageLoader.load(appContext, coverUrl.realH5Url(), imageView, options)
                }
            }
            itemView.titleTextView.setVisible(true)
            itemView.titleTextView.text = book.bookName
            flexBoxLayout.addView(itemView)

            itemView.setOnClickListener {
            hookItemClick(config.name, index, book.id)
            DaDaRouter.build("/evaluate/oralPracticeList") {
                withSerializable("evaluateoral_practice_list_type", OralPracticeListType.UNIT)
                withString("key_router_entrance_name", config.name)
                withString("evaluateoral_practice_list_unit_book_id", book.bookIdEncrypt)
                withString("evaluateoral_practice_list_title", book.bookName)
                navigation(this@OralPracticeHomeSectionLayout.context)
            }
            }
        }
    }

    private fun setupCoursewareItem(config: OperatingConfig) {
        flexBoxLayout.removeAllViews()
        // Up to four courseware entries; indices 2 and 3 form the second row.
        config.coursewareList?.take(4)?.forEachIndexed { index, course ->
            val itemView = inflateItemView(index)
            val imageView = itemView.image
            val coverUrl = course.coverUrl
            val placeholderDrawable = DrawableLoader.loadDadaPlaceHolder(context)
            val errorDrawable = DrawableLoader.loadDadaPlaceHolder(context)
            val appContext = CommonHelper.context
            val options: ImageOptions? = ImageOptions.Builder()
                    .setPlaceholder(placeholderDrawable)
                    .setError(errorDrawable)
                    .setRoundedCorners(false)
                    .build()
            if (coverUrl != null) {
                if (options == null) {
                    ImageLoader.load(appContext, coverUrl.realH5Url(), imageView)
                } else {
                    ImageLoader.load(appContext, coverUrl.realH5Url(), imageView, options)
                }
            }
            itemView.titleTextView.setVisible(true)
            itemView.titleTextView.text = course.coursewareName
            flexBoxLayout.addView(itemView)

            itemView.setOnClickListener {
                hookItemClick(config.name, index, course.id)
                // Courseware cells open the detail page directly instead of a list, carrying both
                // the courseware id and the id of its book.
                DaDaRouter.build("/evaluate/oralDetail") {
                    withString("course_id", course.coursewareIdEncrypt)
                    withString("course_name", course.coursewareName)
                    withString("book_category_id", course.bookIdEncrypt)
                    withString("key_router_entrance_name", config.name)
                    navigation(this@OralPracticeHomeSectionLayout.context)
                }
            }
        }
    }



    // Intentionally empty: the click is tracked by an AspectJ advice woven into this method.
    private fun hookItemClick(program: String?, position: Int, id: Int, url: String? = null, name: String? = null) {
    }

    // Inflating with flexBoxLayout as the parent but without attaching gives the view layout
    // params of the flex box's type, which the cast below needs; the caller adds the view
    // afterwards.
    private fun inflateItemView(index: Int): View {
        return LayoutInflater.from(context)
                .inflate(R.layout.oral_item_home_section, flexBoxLayout, false)
                .also {
                    val layoutParams = it.layoutParams as FlexboxLayout.LayoutParams
                    // Indices 0 and 1 fill the first row; a cell at index 2 or 3 sits on the
                    // second row and gets the 16dp gap above it.
                    if (index > 1) {
                        layoutParams.topMargin = px16
                    }
                    // Each cell takes 40% of the row; with at most four
                    // cells per section, each row holds two of them.
                    layoutParams.flexBasisPercent = 0.4f
                }
    }

}
