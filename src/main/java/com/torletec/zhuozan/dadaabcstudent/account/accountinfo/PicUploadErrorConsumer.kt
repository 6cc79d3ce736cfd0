/*
 * Error path of the photo subscription: it closes the progress dialog and shows a format-error
 * toast only for unsupported file types. Every error is then printed.
 */
package com.torletec.zhuozan.dadaabcstudent.account.accountinfo

import com.torletec.zhuozan.dadaabcstudent.account.R
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.framwork.helper.NotSupportFileTypeException
import com.torletec.zhuozan.widget.toast.toast

import io.reactivex.functions.Consumer

class PicUploadErrorConsumer(private val callback: PicTypeSelectCallback) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        val activity = callback.provider.activity
        // This runs before the type check, so the dialog closes for every error.
        AccountInfoActivity.progressDialog(activity).dismiss()
        if (t is NotSupportFileTypeException) {
            ToastHelper.toast(R.string.common_format_error)
        }
        t.printStackTrace()
    }
}
