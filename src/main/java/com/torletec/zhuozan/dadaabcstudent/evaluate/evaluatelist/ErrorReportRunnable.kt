/*
 * Runs on the UI thread so the user can report a problem with one evaluation. It reads the
 * evaluation id from the intent and checks the activity's error model and reason list. It then
 * shows a SelectorDialog, and picking a reason asks the presenter to submit it.
 */
package com.torletec.zhuozan.dadaabcstudent.evaluate.evaluatelist

import android.content.Intent
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.SelectorDialog

class ErrorReportRunnable(private val handler: ErrorReportIntentHandler, private val intent: Intent): Runnable {
    override fun run() {
        val activity = handler.activity
        // -1 means the intent carried no id extra.
        val evaluateId = intent.getIntExtra("evaluate_report_error_id", -1)
        if (-1 == evaluateId || activity.voicePracticeErrorModel == null) {
            ToastHelper.toast(R.string.evaluate_error_report_wait)
            return
        }
        val voicePracticeErrorModel = activity.voicePracticeErrorModel
        // When the reason list is empty it stops quietly, with no dialog and no toast.
        if (voicePracticeErrorModel == null || activity.evaluateErrorReasonList.isEmpty()) {
            return
        }
        activity.evaluateErrorDialog =
                SelectorDialog(false, false, voicePracticeErrorModel.title, false,
                        activity.evaluateErrorReasonList, null) { _, cbEntityModel -> activity.getPresenter().submitEvaluateError(cbEntityModel.data.id, evaluateId) }
        activity.evaluateErrorDialog?.show(activity)
    }
}
