/*
 * Inflates a container that holds three item views and routes each ExclusiveModel to one of them
 * by its id. Every routed view gets a click listener that hands its model to
 * homeExclusiveClickCallback. The callback is read at click time, so it can be set before or after
 * setupExclusiveModels.
 */
package com.torletec.zhuozan.dadaabcstudent.main.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.listener.callback.DadaCallback1
import com.torletec.zhuozan.dadaabcstudent.model.ExclusiveModel
import kotlinx.android.synthetic.main.layout_home_exclusive.view.*

class HomeExclusiveLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var homeExclusiveClickCallback: DadaCallback1<ExclusiveModel, Unit>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_home_exclusive,this, true)
    }

    // An id of 2 goes to myLessonView, 3 to bookLessonView and any other id to exclusiveView. When
    // two models map to the same view, the later one in the list overwrites both the content and
    // the click listener.
    fun setupExclusiveModels(models: List<ExclusiveModel>) {
        models.forEach {
            setModel(when (it.id) {
                2 -> myLessonView
                3 -> bookLessonView
                else -> exclusiveView
            }, it)
        }
    }

    private fun setModel(view: HomeExclusiveItemView, model: ExclusiveModel) {
        model.apply {
            view.setExclusiveModel(this)
            // The lambda captures this model, and each call replaces any earlier listener on the
            // view.
            view.setOnClickListener {
                homeExclusiveClickCallback?.invoke(this)
            }
        }
    }

}
