/*
 * Entry point for the three payment methods: each builds its params object and hands it, with the
 * caller's PayCallBack, to the matching Pay implementation. WeChat also needs an app id that init
 * reads from manifest meta-data, and init must run first or weChatPay throws.
 */
package com.torletec.zhuozan.dadaabcstudent.pay

import android.content.Context
import android.text.TextUtils
import androidx.activity.ComponentActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONObject

object PayHelper {
    var weChatAppId: String? = null

    fun init(context: Context) {
        weChatAppId = MetaHelper.getMetaDataByKey(context, "DaDaWeChatPayId")
    }

    fun weChatPay(activity: ComponentActivity, wxPayInfo: String, callBack: PayCallBack) {
        // Throws IllegalArgumentException when the id is null or empty, so the apply block below
        // runs only with a set id.
        checkWeChatPay()
        weChatAppId?.apply {
            val wxApi = WXAPIFactory.createWXAPI(activity, this)
            // A malformed wxPayInfo makes JSONObject throw before any callback is registered.
            val params = WeChatPayParams(activity, wxApi, makeWeChatParams(this, JSONObject(wxPayInfo)), this)
            val pay = WeChatPay()
            pay.doPay(params, callBack)
        }
    }

    fun aliPay(activity: ComponentActivity, aliPayInfo: String, callBack: PayCallBack) {
        val params = AliPayParams(activity, aliPayInfo)
        val pay = AliPay()
        pay.doPay(params, callBack)
    }

    fun cmbPay(activity: ComponentActivity, payUrl: String, callBack: PayCallBack) {
        // The CMB title is always empty here.
        val params = CmbPayParams(activity, payUrl, "")
        val pay = CmbPay()
        pay.doPay(params, callBack)
    }

    private fun makeWeChatParams(appId: String, payInfo: JSONObject) =
            PayReq().apply {
                this.appId = appId
                // optString yields an empty string for a missing key, so absent fields go out as
                // empty values rather than failing.
                partnerId = payInfo.optString("partnerid")
                prepayId = payInfo.optString("prepay_id")
                packageValue = payInfo.optString("pack")
                nonceStr = payInfo.optString("nonce")
                timeStamp = payInfo.optString("time")
                sign = payInfo.optString("sign")
            }

    private fun checkWeChatPay() {
        if (TextUtils.isEmpty(weChatAppId)) {
            throw IllegalArgumentException(
                    "wetChatAppId is null, you mush add <meta-data\n" +
                            "            android:name=\"DaDaWeChatPayId\"\n" +
                            "            android:value=\"your weChat pay appId.\" /> to AndroidManifest.xml \n" +
                            " and call PayHelper.init(context) in your Application onCreate.")
        }
    }
}
