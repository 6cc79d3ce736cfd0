/*
 * Takes a confirmed date from the picker and writes it into the shared Calendar. It formats the
 * date, compares it with the birthday text on screen, and asks for confirmation only when the two
 * differ. On confirmation, BirthdayUpdater sends the date to the presenter.
 */
package com.torletec.zhuozan.dadaabcstudent.account.accountinfo

import android.text.TextUtils
import android.text.format.DateFormat

import com.torletec.zhuozan.dadaabcstudent.account.R
import com.torletec.zhuozan.dadaabcstudent.common.widget.FormsLayout
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.datepicker.DatePickerDialogFragment

import java.util.Calendar

class DatePickerCallback(val activity: AccountInfoActivity, private val calendar: Calendar)
    : DatePickerDialogFragment.ClickListener {

    override fun ensure(year: Int, month: Int, day: Int) {
        calendar[Calendar.YEAR] = year
        // Calendar.MONTH is zero-based, so a month of 0 becomes 01 in the formatted text.
        calendar[Calendar.MONTH] = month
        calendar[Calendar.DAY_OF_MONTH] = day
        val pickedDate = DateFormat.format("yyyy-MM-dd", calendar.time)
        // The comparison is textual, so picking the date already shown opens no dialog.
        if (!TextUtils.equals(pickedDate, activity.findViewById<FormsLayout>(R.id.accountInfoBirthdayLayout).contentTextView.text)) {
            AccountInfoActivity.showConfirmDialog(activity,  BirthdayUpdater(this, pickedDate))
        }
    }
}
