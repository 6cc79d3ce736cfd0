/*
 * Confirm-dialog action that hands the picked birthday to the presenter, reached through the
 * date-picker callback's activity.
 */
package com.torletec.zhuozan.dadaabcstudent.account.accountinfo

import android.content.DialogInterface

class BirthdayUpdater(private val callback: DatePickerCallback, private val pickedDate: CharSequence)
    : (DialogInterface?) -> Unit {

    override fun invoke(dialog: DialogInterface?) {
        // The date is already yyyy-MM-dd text, formatted in DatePickerCallback.
        callback.activity.accountInfoPresenter.updateBirthday(pickedDate.toString())
    }
}
