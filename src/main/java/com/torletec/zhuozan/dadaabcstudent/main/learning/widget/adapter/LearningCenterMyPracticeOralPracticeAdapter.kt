/*
 * Shows a list of oral practice records, one row each with a course cover, an average score, a
 * book name and a course name, and opens a detail page when a row is tapped. Rows are bound by
 * position from the list given to the constructor. The placeholder drawable and image options are
 * built lazily on first use and then shared by all rows. Every bind sets the image, the texts and
 * the click listener again, because holders are reused.
 */
package com.torletec.zhuozan.dadaabcstudent.main.learning.widget.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.model.LearningCenterVoicePracticeItem
import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.DrawableLoader
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions as ImageLoaderConfig

internal class LearningCenterMyPracticeOralPracticeAdapter(
        val context: Context,
        val list: List<LearningCenterVoicePracticeItem>
) : RecyclerView.Adapter<LearningCenterMyPracticeOralPracticeAdapter.ViewHolder>() {

    /**
     * One lazily built instance serves as both the loading and the error image for every row.
     */
    private val placeholderDrawable by lazy {
        DrawableLoader.loadDadaPlaceHolder(context)
    }
    private val imageConfig by lazy {
        ImageLoaderConfig.Builder().setPlaceholder(placeholderDrawable).setError(placeholderDrawable).build()
    }

    /**
     * Read once and put in front of each score with a space, so an averageScore of 85 shows as the
     * label, a space, then 85.
     */
    private val scoreText by lazy {
        context.getString(R.string.learning_voice_average)
    }

    /**
     * Finds each view once per inflated row, so later binds do not search the view tree again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageCourse: ImageView = itemView.findViewById(R.id.imageCourse)
        val tvScore: TextView = itemView.findViewById(R.id.tvScore)
        val tvBookName: TextView = itemView.findViewById(R.id.tvBookName)
        val tvCourseName: TextView = itemView.findViewById(R.id.tvCourseName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passes the parent so the layout gets its params, but uses false because RecyclerView
        // attaches the row itself.
        return ViewHolder(
                LayoutInflater.from(parent.context).inflate(
                        R.layout.item_learning_center_my_practice_oral_practice, parent, false
                )
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        ImageLoader.load(item.courseCover.realH5Url(), holder.imageCourse, imageConfig)
        // Creates a new placeholder drawable on each bind and sets it as the background, apart
        // from the shared image placeholder.
        holder.imageCourse.background = DrawableLoader.loadDadaPlaceHolder(context)
        holder.tvScore.text = "$scoreText ${item.averageScore}"
        holder.tvBookName.text = item.bookName
        holder.tvCourseName.text = item.courseName
        // Replaced on each bind, so a reused row opens its current item and not an earlier one.
        holder.itemView.setOnClickListener {
            jumpEvaluateList(item)
        }
    }

    // Opens the oral practice detail page for the given course
    private fun jumpEvaluateList(itemData: LearningCenterVoicePracticeItem) {
        // Passes the encrypted course and book ids, both names and a fixed entrance name, and
        // navigates with the adapter's context.
        DaDaRouter.build("/evaluate/oralDetail") {
            withString("course_id", itemData.courseIdEncrypt)
                    .withString("book_category_id", itemData.bookIdEncrypt)
                    .withString("course_name", itemData.courseName)
                    .withString("book_name", itemData.bookName).withString(
                            "key_router_entrance_name",
                            "学习中心"
                    )
                    .navigation(context)
        }
    }
}
