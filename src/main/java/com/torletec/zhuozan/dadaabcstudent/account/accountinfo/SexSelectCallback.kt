package com.torletec.zhuozan.dadaabcstudent.account.accountinfo

import com.torletec.zhuozan.dadaabcstudent.common.util.function.ResultCallback

class SexSelectCallback(val activity: AccountInfoActivity) : ResultCallback<Int, Unit>  {

    override fun onResult(selectedGender: Int?) {
        val value = activity.currentAccount()?.sex
        // A missing account gives null here, so any non-null selection counts as a change.
        if (selectedGender != value) {
            AccountInfoActivity.showConfirmDialog(activity, SexUpdater(this, selectedGender))
        }
    }
}
