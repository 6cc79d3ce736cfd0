/*
 * Collection variant of the thematic list, in which each page fetch goes to presenter.loadCourses
 * with the current pageNumber and PAGE_SIZE. When there are no results, the placeholder shows a
 * no-collection image and text and hides its button.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.detail

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torletec.zhuozan.base.di.Injectable
import com.torletec.zhuozan.dadaabcstudent.reservation.R
import kotlinx.android.synthetic.main.reservation_thematic_fragment_course.*

class ThematicCollectFragment : ThematicBaseFragment(), Injectable {

    override fun afterViewCreated() {

    }

    override fun getMoreCourses() {
        presenter.loadCourses(pageNumber, PAGE_SIZE)
    }

    override fun showEmpty() {
        // Each view lookup is null-safe, so an id missing from the placeholder layout is skipped
        // rather than failing.
        emptyLayout.showEmpty {
            it.findViewById<ImageView>(R.id.no_network_image)?.setImageResource(R.mipmap.ic_no_content)
            it.findViewById<TextView>(R.id.no_network_text)?.setText(R.string.reservation_no_collection)
            it.findViewById<TextView>(R.id.no_network_btn)?.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
