/*
 * Shows one list of reservation courses, either not finished or finished, chosen by an integer
 * flag stored in its arguments. newInstance writes that flag and the isFinished getter reads it
 * back. The flag selects both the data requested in getMoreCourses and the text shown when the
 * list is empty.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.detail

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.torletec.zhuozan.base.di.Injectable
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.PlaceholderLayout
import com.torletec.zhuozan.dadaabcstudent.reservation.R

class FinishedFragment : ThematicBaseFragment(), Injectable {

    /**
     * Falls back to 0, the not-finished list, when the arguments or the key are missing.
     */
    private val isFinished: Int
        get() = arguments?.getInt(KEY_IS_FINISHED) ?: 0

    override fun afterViewCreated() {
        adapter.refresh = false
    }

    override fun getMoreCourses() {
        presenter.getMoreCourses(isFinished, pageNumber, 8)
    }

    override fun showEmpty() {
        // fills the placeholder's views; the button closes the screen
        requireView().findViewById<PlaceholderLayout>(R.id.emptyLayout).showEmpty {
            it.findViewById<ImageView>(R.id.no_network_image)?.setImageResource(R.mipmap.ic_no_content)
            // Flag 0 shows the in-progress message, and any other value shows the finished
            // message.
            it.findViewById<TextView>(R.id.no_network_text)?.text = if (isFinished == 0) getString(R.string.reservation_processing) else getString(R.string.reservation_finished)
            it.findViewById<TextView>(R.id.no_network_btn)?.text = getString(R.string.reservation_goto_choose)
            it.findViewById<TextView>(R.id.no_network_btn)?.setOnClickListener {
                attachedActivity.finish()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val KEY_IS_FINISHED = "isFinished"

        /**
         * Storing the flag in arguments lets it survive fragment recreation, unlike a constructor
         * parameter.
         */
        fun newInstance(isFinished: Int) = FinishedFragment().apply {
            arguments = Bundle().apply { putInt(KEY_IS_FINISHED, isFinished) }
        }
    }

}
