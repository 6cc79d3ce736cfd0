package com.torletec.zhuozan.dadaabcstudent.pay

import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.pay.cmb.CmbPayActivity

class CmbPay: Pay<CmbPayParams> {
    override fun doPay(params: CmbPayParams, payCallBack: PayCallBack) {
        Util.convertCallBack(params.activity, payCallBack)
        if (isCmbPayInitSuccess()){
            // The result must arrive later as broadcasts; this call only opens the page.
            CmbPayActivity.initIntentValue(params.activity, params.url, params.title)
        }
    }

    // Requires a logged-in account
    private fun isCmbPayInitSuccess(): Boolean {
        // Without an account, reports 16 (mapped to onUnknown) and 17, and the page is never
        // opened.
        if (AccountManager.account == null) {
            Util.sendBroadcast(16, "z")
            Util.sendBroadcast(17, "z")
            return false
        }
        return true
    }

}
