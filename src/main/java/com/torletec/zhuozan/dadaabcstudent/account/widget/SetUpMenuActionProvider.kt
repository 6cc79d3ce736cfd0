/*
 * Provides a custom menu action view holding a single submit text. Its clicks go to a listener set
 * through submitClick, and enableSubmit toggles its enabled state and colour. tvSubmit exists only
 * after onCreateActionView has run, so enableSubmit called before then changes nothing. The click
 * handler reads the listener at click time, so submitClick may be called before or after the view
 * is created.
 */
package com.torletec.zhuozan.dadaabcstudent.account.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.view.ActionProvider
import com.torletec.zhuozan.dadaabcstudent.account.R
import com.torletec.zhuozan.widget.DensityUtils

class SetUpMenuActionProvider(context: Context) : ActionProvider(context) {

    private var tvSubmit:TextView? = null
    private var submitClickListener:()->Unit = {}

    override fun onCreateActionView(): View {
        val actionView = LayoutInflater.from(context).inflate(R.layout.account_layout_set_up_account_english_name_menu, null, false)
        tvSubmit = actionView.findViewById(R.id.tvSubmit)
        tvSubmit?.setOnClickListener {
            submitClickListener()
        }
        return actionView
    }

    fun enableSubmit(enable: Boolean){
        tvSubmit?.apply {
            isEnabled = enable
        }
        // Uses the primary colour when enabled and gray 7 when disabled.
        tvSubmit?.setTextColor(
            DensityUtils.getColor(context,if(enable) R.color.common_colorPrimary else R.color.common_dada_gray_7)
        )
    }

    fun submitClick(listener:()->Unit){
        submitClickListener = listener
    }
}
