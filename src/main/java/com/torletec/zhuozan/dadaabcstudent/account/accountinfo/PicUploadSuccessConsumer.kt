/*
 * Success path of the photo subscription. It warns when the chosen image is too large and
 * otherwise passes the result string to the presenter to upload as the avatar. The progress dialog
 * is dismissed in both cases.
 */
package com.torletec.zhuozan.dadaabcstudent.account.accountinfo

import com.torletec.zhuozan.dadaabcstudent.account.R
import com.torletec.zhuozan.dadaabcstudent.common.widget.dialog.CommonDialogHelper
import com.torletec.zhuozan.framwork.helper.BitmapHelper

import io.reactivex.functions.Consumer

class PicUploadSuccessConsumer(private val callback: PicTypeSelectCallback) : Consumer<String> {

    override fun accept(it: String) {
        val activity = callback.provider.activity
        //图片超出大小限制时弹窗提示，否则更换头像
        if (BitmapHelper.isBeyondSize(it)) {
            val title = activity.getString(R.string.account_dialog_max_image_size_title)
            val message = activity.getString(R.string.account_dialog_max_image_size_message)
            val dialog = CommonDialogHelper.showConfirmDialog(title, message)
            // The warning only informs, so the dialog offers no cancel button.
            dialog.isShowCancelButton(false)
            dialog.show(activity.supportFragmentManager)
        } else {
            activity.accountInfoPresenter.uploadAndChangeAvatar(it)
        }
        // Placed after both branches so the progress dialog closes whether or not an upload
        // starts.
        AccountInfoActivity.progressDialog(activity).dismiss()
    }
}
