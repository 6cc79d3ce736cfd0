/*
 * Holds the activity, WeChat API handle, prepared pay request and app id that a WeChat payment
 * needs, all assigned once in the constructor and read-only afterwards.
 */
package com.torletec.zhuozan.dadaabcstudent.pay

import androidx.activity.ComponentActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI

class WeChatPayParams : PayParams {
  override val activity: ComponentActivity
  val wxApi: IWXAPI
  val payReq: PayReq
  val wxAppId: String

  constructor(
    activity: ComponentActivity,
    wxApi: IWXAPI,
    payReq: PayReq,
    wxAppId: String
  ) {
    this.activity = activity
    this.wxApi = wxApi
    this.payReq = payReq
    this.wxAppId = wxAppId
  }
}
