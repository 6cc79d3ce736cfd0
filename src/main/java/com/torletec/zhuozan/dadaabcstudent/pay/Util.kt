/*
 * Carries payment results as intents on a single action through DadaEventHelper: the Pay classes
 * send a numeric result and a type tag, and convertCallBack turns them into PayCallBack calls for
 * one activity.
 */
package com.torletec.zhuozan.dadaabcstudent.pay

import android.content.Intent
import android.util.Log
import androidx.activity.ComponentActivity
import com.torletec.zhuozan.dadaabcstudent.common.DadaEventHelper

object Util {
    private const val PAY_CALLBACK_ACTION = "pay_callback"

    /**
     * 发送广播
     * @param result           支付结果
     * @param type             调用的是哪个支付
     */
    fun sendBroadcast(result: Int, type: String) {
        val intent = Intent(PAY_CALLBACK_ACTION)
        intent.putExtra("payResult", result)
        intent.putExtra("payType", type)
        DadaEventHelper.send(intent)
    }

    /**
     * 广播转payCallBack
     */
    fun convertCallBack(activity: ComponentActivity, callBack: PayCallBack) {
        // Unregisters first so that a listener from an earlier flow on this activity is not kept
        // alongside the new one.
        DadaEventHelper.unregister(activity, PAY_CALLBACK_ACTION)
        DadaEventHelper.register(activity, PAY_CALLBACK_ACTION) {
            val payResult = it.getIntExtra("payResult", -1)
            val payType = it.getStringExtra("payType")
            // Code 1 is success, 4 is cancel, 8 and 16 are unknown, and 2 is only logged; 3, 5, 6,
            // 9 and a missing value (-1) fall through to onFailure.
            when (payResult) {
                1 -> callBack.onSuccess(payType)
                2 -> Log.d("Pay", "convertCallBack: PAY_RESULT_SUCCESS_ALI_DEALING")
                4 -> callBack.onCancel(payType)
                8, 16 -> callBack.onUnknown(payType)
                // 17 marks the end of a payment flow
                17 -> {
                    DadaEventHelper.unregister(activity, PAY_CALLBACK_ACTION)
                    callBack.onComplete(payType)
                }
                else -> callBack.onFailure(payType)
            }
        }
    }
}
