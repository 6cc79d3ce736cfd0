/*
 * Checks the chosen gender code against the current account's and asks for confirmation only on a
 * change; SexUpdater applies it.
 */
package com.torletec.zhuozan.dadaabcstudent.account.accountinfo

import com.torletec.zhuozan.dadaabcstudent.common.listener.callback.DadaCallback1

class SexSelectCallback(val activity: AccountInfoActivity) : DadaCallback1<Int, Unit>  {

    override fun invoke(selectedGender: Int) {
        val value = activity.currentAccount()?.sex
        // A null account gives null, which never equals the Int, so the dialog still shows.
        if (selectedGender != value) {
            AccountInfoActivity.showConfirmDialog(activity, SexUpdater(this, selectedGender))
        }
    }
}
