/*
 * Shows the voice-practice rules text in a confirm dialog. showPractiseRule reads the cached
 * score-log rule data and passes its voicePractice text to show. If that data or field is null, a
 * network-failure toast appears instead.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail.widgets

import androidx.appcompat.app.AppCompatActivity
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.ConfirmDialogFragment
import com.torletec.zhuozan.dadaabcstudent.oral.R
import com.torletec.zhuozan.dadaabcstudent.provider.local.CacheManager
import com.torletec.zhuozan.widget.toast.toast

object PractiseRuleUtil {


    fun showPractiseRule(context: AppCompatActivity) {
        val logData = CacheManager.instance.loadScoreLogRuleData()
        val voicePractice = logData?.voicePractice
        if (voicePractice != null) {
            show(voicePractice, context)
            return
        }
        ToastHelper.toast(message = context.getString(R.string.oral_network_fail))
    }


    fun show(content: String, context: AppCompatActivity) {
        val dialog = ConfirmDialogFragment()
                .setTitle(context.getString(R.string.oral_rules))
                .setMessage(content)
                .setConfirmText(context.getString(R.string.oral_known))
        dialog.isShowCancelButton(false)
        // Back presses and outside taps can't dismiss the dialog, and the cancel button is hidden,
        // so the confirm button is the only way to close it.
        dialog.isCancelable = false
        dialog.show(context.supportFragmentManager)
    }

}
