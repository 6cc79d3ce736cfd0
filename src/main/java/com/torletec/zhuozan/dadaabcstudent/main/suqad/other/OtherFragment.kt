/*
 * Shows the text of other lessons, which may be set before or after the view exists. The value is
 * kept in a field and is shown once the layout is there.
 */
package com.torletec.zhuozan.dadaabcstudent.main.suqad.other

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseFragment
import kotlinx.android.synthetic.main.fragment_other.*

/**
 * The "other lessons" page beside the squad timetable: the text the server gives for them.
 */
class OtherFragment : BaseFragment() {

    private var otherLesson: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_other, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showOtherLesson()
    }

    fun setOtherLesson(otherLesson: String?) {
        this.otherLesson = otherLesson
        // Before onViewCreated the text view does not exist yet, so only the field is stored.
        if (view != null) showOtherLesson()
    }

    private fun showOtherLesson() {
        // A null text falls back to the empty-course string.
        otherLessonTextView.text = otherLesson ?: getString(R.string.other_course_empty)
    }
}
