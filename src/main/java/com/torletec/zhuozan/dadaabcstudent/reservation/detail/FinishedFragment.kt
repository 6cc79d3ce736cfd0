package com.torletec.zhuozan.dadaabcstudent.reservation.detail

import android.widget.ImageView
import android.widget.TextView
import com.torletec.zhuozan.base.di.Injectable
import com.torletec.zhuozan.dadaabcstudent.common.widget.PlaceholderLayout
import com.torletec.zhuozan.dadaabcstudent.reservation.R

/**
 * isFinished is 0 for classes not yet finished and 1 for finished ones; any other value reads as
 * finished in showEmpty.
 */
class FinishedFragment(private val isFinished: Int) : ThematicBaseFragment(), Injectable {

    override fun afterViewCreated() {
        // Pull-to-refresh is disabled for this list; pages load only through getMoreCourses.
        adapter.refresh = false
    }

    override fun getMoreCourses() {
        // Requests eight courses per page starting at the current pageNumber.
        presenter.getMoreCourses(isFinished, pageNumber, 8)
    }

    override fun showEmpty() {
        // fills the placeholder's views; the button closes the screen
        requireView().findViewById<PlaceholderLayout>(R.id.emptyLayout).setButtonListener({
            it.findViewById<ImageView>(R.id.no_network_image)?.setImageResource(R.mipmap.ic_no_content)
            // The empty text depends on the list type: 0 shows the in-progress message, anything
            // else the finished one.
            it.findViewById<TextView>(R.id.no_network_text)?.text = if (isFinished == 0) getString(R.string.reservation_processing) else getString(R.string.reservation_finished)
            it.findViewById<TextView>(R.id.no_network_btn)?.text = getString(R.string.reservation_goto_choose)
        }, {
            attachedActivity.finish()
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
