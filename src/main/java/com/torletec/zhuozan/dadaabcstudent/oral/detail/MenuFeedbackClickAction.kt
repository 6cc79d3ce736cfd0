/*
 * Handles a tap on the feedback menu item. It tracks the tap, hides the menu and fades out its
 * layout. It opens the error-reason selector only when the user is logged in, reasons are loaded
 * and the error model is set.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail

import android.animation.ObjectAnimator
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.dadaabcstudent.common.widget.dialog.SelectorDialog
import com.torletec.zhuozan.dadaabcstudent.oral.R
import com.torletec.zhuozan.dadaabcstudent.oral.aop.OralTracker
import com.torletec.zhuozan.framwork.util.ViewUtils
import com.torletec.zhuozan.widget.toast.BaseToast

class MenuFeedbackClickAction(private val activity: OralPracticeDetailActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        OralTracker.trackEvent("app_speaking_learning_feedback", activity)
        activity.presenter.hideMenu()
        val layoutMenu = activity.findViewById<ConstraintLayout>(R.id.layoutMenu)!!
        // The fade runs only if the layout is showing, from alpha 1 to 0 over 300 ms; the listener
        // then hides it.
        if (ViewUtils.isVisible(layoutMenu)) {
            val layoutMenuAlpha = ObjectAnimator.ofFloat(layoutMenu, "alpha", 1f, 0f)
            layoutMenuAlpha.duration = 300L
            layoutMenuAlpha.addListener(HideViewAlphaListenerB(layoutMenu, 300L))
            layoutMenuAlpha.start()
        }
        if (!AccountManager.isLogin()) {// do nothing if not login
            return
        }
        // With no reasons to choose from, no dialog is shown.
        if (activity.errorReasonList.isEmpty()) {
            return
        }
        // Reasons exist but the error model is not set yet, so a toast asks the user to wait.
        if (activity.voicePracticeErrorModel == null) {
            BaseToast.toast(ToastHelper, R.string.oral_error_report_wait)
            return
        }
        if (activity.voicePracticeErrorModel != null) {
            // The dialog is kept on the activity; choosing an entry runs ErrorReasonSelectAction.
            activity.errorReportDialog = SelectorDialog(cancelable = false, showTitle = false, showCancel = true, dataList = activity.errorReasonList, onSelect = ErrorReasonSelectAction(activity))
            activity.errorReportDialog?.show(activity.supportFragmentManager)
        }
    }
}
