/*
 * Runs an Alipay payment on a new thread and reports its outcome as pay-result broadcasts, which
 * the callback registered first by Util.convertCallBack relays to the caller. Every path ends with
 * code 17, which completes the flow.
 */
package com.torletec.zhuozan.dadaabcstudent.pay

import com.alipay.sdk.app.PayTask

class AliPay : Pay<AliPayParams> {
    override fun doPay(params: AliPayParams, payCallBack: PayCallBack) {
        // convert data to payCallBack
        Util.convertCallBack(params.activity, payCallBack)

        // pay
        val payRunnable = Runnable {
            try {
                val alipay = PayTask(params.activity)
                // payV2 blocks until the user finishes, so it must stay off the UI thread; the
                // result is posted back with runOnUiThread.
                val payMap = alipay.payV2(params.payInfo, true)
                params.activity.runOnUiThread { showResult(payMap["resultStatus"]) }
            } catch (e: Exception) {
                e.printStackTrace()
                Util.sendBroadcast(5, "a")
                Util.sendBroadcast(17, "a")
            }

        }

        val payThread = Thread(payRunnable)
        payThread.start()
    }

    // Maps Alipay's resultStatus to a pay result code
    private fun showResult(resultCode: String?) {
        when(resultCode){
            "9000" -> Util.sendBroadcast(1, "a")
            "8000" -> Util.sendBroadcast(2, "a")
            "6001" -> Util.sendBroadcast(4, "a")
            "6002" -> Util.sendBroadcast(6, "a")
            else -> Util.sendBroadcast(3, "a")
        }
        Util.sendBroadcast(17, "a")
    }
}
