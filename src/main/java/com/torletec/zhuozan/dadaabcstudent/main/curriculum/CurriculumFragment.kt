/*
 * Shows the curriculum web page in the shared web bearer fragment. The page loads lazily on the
 * first resume while visible and reloads whenever an account_sync event arrives.
 */
package com.torletec.zhuozan.dadaabcstudent.main.curriculum

import android.os.Bundle
import androidx.core.content.ContextCompat
import android.view.View

import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.Constant
import com.torletec.zhuozan.dadaabcstudent.common.DadaEventHelper
import com.torletec.zhuozan.dadaabcstudent.web.bearer.WebMainBearerFragment
import com.torletec.zhuozan.widget.DadaToolbar

class CurriculumFragment : WebMainBearerFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On account sync, reloads the current url; the handler checks the action again before
        // reloading.
        DadaEventHelper.register(this, "account_sync") {
            if ("account_sync" == it.action) {
                loadUrl(url)
            }
        }
        // The toolbar title is set only while attached to an activity, which supplies the colour.
        activity?.let {
            view.findViewById<DadaToolbar>(R.id.dadaToolbar).showMiddleTitleWithColor(getString(R.string.home_title_curriculum), ContextCompat.getColor(it, R.color.dada_black_4), null)
        }
    }

    override fun onResume() {
        super.onResume()
        // The first time the page is resumed while shown to the user
        if (userVisibleHint && url == null) onFragmentFirstVisible()
    }

    /**
     * Setting url here means the null check in onResume passes only once, so later resumes do not
     * reload.
     */
    private fun onFragmentFirstVisible() {
        url = Constant.MAIN_DOMAIN + "apps/mStudent/course/calCourse.html"
        loadUrl(url)
        title(getString(R.string.home_title_curriculum))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
