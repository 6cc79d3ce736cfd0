/*
 * Confirm-dialog action that sends the gender code chosen in SexSelectCallback to the presenter as
 * decimal text, for example 1 as "1".
 */
package com.torletec.zhuozan.dadaabcstudent.account.accountinfo

import android.content.DialogInterface

class SexUpdater(private val callback: SexSelectCallback, private val selectedGender: Int?)
    : (DialogInterface?) -> Unit {

    override fun invoke(dialog: DialogInterface?) {
        callback.activity.accountInfoPresenter.updateGender(selectedGender!!.toString())
    }
}
