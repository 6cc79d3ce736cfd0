/*
 * Takes an Intent and posts an ErrorReportRunnable for it onto the activity's UI thread.
 */
package com.torletec.zhuozan.dadaabcstudent.evaluate.evaluatelist

import android.content.Intent

class ErrorReportIntentHandler(val activity: EvaluateListActivity): Function1<Intent,Unit> {
    override fun invoke(intent: Intent) {
        activity.runOnUiThread(ErrorReportRunnable(this, intent))
    }
}
