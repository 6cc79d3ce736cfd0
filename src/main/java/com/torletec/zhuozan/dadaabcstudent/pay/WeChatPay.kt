/*
 * Sends a prepared WeChat pay request after checking that WeChat is installed, is new enough and
 * accepts the app id. A failed check sends 8 or 9, which Util maps to onUnknown or onFailure, and
 * then sends 17.
 */
package com.torletec.zhuozan.dadaabcstudent.pay

import com.tencent.mm.opensdk.openapi.IWXAPI

class WeChatPay : Pay<WeChatPayParams> {

    override fun doPay(params: WeChatPayParams, payCallBack: PayCallBack) {
        Util.convertCallBack(params.activity, payCallBack)
        if (isWeChatInitSuccess(params.wxApi, params.wxAppId)) {
            params.wxApi.sendReq(params.payReq)
        }
    }

    private fun isWeChatInitSuccess(weChatApi: IWXAPI, weChatAppId: String): Boolean {
        // WeChat must be installed and recent enough for payment
        if (!weChatApi.isWXAppInstalled || weChatApi.wxAppSupportAPI < 570425345) {
            Util.sendBroadcast(8, "w")
            Util.sendBroadcast(17, "w")
            return false
        }

        // 将该app注册到微信
        val registerResult = weChatApi.registerApp(weChatAppId)
        // registerApp must return true before sendReq is called; when it returns false, no request
        // is sent.
        if (!registerResult) {
            Util.sendBroadcast(9, "w")
            Util.sendBroadcast(17, "w")
            return false
        }

        return true
    }

}
