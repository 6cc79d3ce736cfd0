/*
 * Manages one loading dialog for an activity, created on first show with the default wait text and
 * reused afterwards; showLoading does nothing for a finishing or destroyed activity, and
 * hideLoading does nothing before the first show.
 */
package com.torletec.zhuozan.dadaabcstudent.common.app

import androidx.appcompat.app.AppCompatActivity
import com.torletec.zhuozan.dadaabcstudent.common.R
import com.torletec.zhuozan.dadaabcstudent.common.widget.dialog.CommonDialogHelper
import com.torletec.zhuozan.widget.dialog.LoadDialogFragment

internal class InternalLoadingDelegate {

    fun hideLoading() {
        loadProgressDialog?.dismiss()
    }

    fun showLoading(activity: AppCompatActivity, msg: String?) {
        if (activity.isFinishing || activity.isDestroyed) return
        if (loadProgressDialog == null) {
            loadProgressDialog = CommonDialogHelper.loadProgressDialog(
                activity.getString(R.string.common_dada_wait)
            )
        }
        // A null msg leaves the hint from an earlier call in place.
        msg?.let {
            loadProgressDialog?.setHintMessage(it)
        }
        loadProgressDialog?.show(activity.supportFragmentManager)
    }

    private var loadProgressDialog: LoadDialogFragment? = null
}
