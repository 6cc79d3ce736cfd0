/*
 * Builds the photo-source selector dialog from the common_photo string array, using each string as
 * both label and value. Item clicks go to PicTypeSelectCallback, which gets the same array so it
 * can tell the choices apart.
 */
package com.torletec.zhuozan.dadaabcstudent.account.accountinfo

import com.torletec.zhuozan.dadaabcstudent.account.R
import com.torletec.zhuozan.dadaabcstudent.common.widget.dialog.CommonDialogHelper
import com.torletec.zhuozan.dadaabcstudent.common.widget.dialog.SelectorDialog

class PicTypeDialogProvider(val activity: AccountInfoActivity) : () -> SelectorDialog<String> {

    override fun invoke(): SelectorDialog<String> {
        val selectPicTypeStr = activity.resources.getStringArray(R.array.common_photo)
        val entities = arrayListOf<SelectorDialog.SelectorEntity<String>>().apply {
            // Entries keep the array order, so the string at index 0 is also the first selector
            // entry.
            selectPicTypeStr.forEach { add(SelectorDialog.SelectorEntity(it, it)) }
        }
        return CommonDialogHelper.selectorDialog(false, false, visibleCancelView = true, selectEntityList = entities, itemClick = PicTypeSelectCallback(this, selectPicTypeStr))
    }
}
