/*
 * Runs WeChat authorization login. initHelper creates the API client and registers a receiver for
 * the WECHAT_AUTH broadcast. requestLoginCode stores the caller's listener and sends the
 * authorization request. The receiver then turns that broadcast's code extra into a success or
 * error call on the stored listener. initHelper must run first because wxApi and appContext are
 * lateinit, and only the most recent listener gets results.
 */
package com.torletec.zhuozan.dadaabcstudent.common.utils

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

@SuppressLint("StaticFieldLeak")
object WxLoginHelper {
    private lateinit var wxApi: IWXAPI
    /**
     * A no-op default, so a broadcast arriving before any request is ignored.
     */
    private var listener: WxLoginListener = object : WxLoginListener {
        override fun onError(error: String) {

        }

        override fun onSuccess(code: String) {

        }
    }
    private val receiver = WxLoginReceiver()
    private lateinit var appContext: Context

    fun initHelper(context: Context) {
        appContext = context
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")

        registerReceiver()
    }

    fun requestLoginCode(listener: WxLoginListener) {
        this.listener = listener
        // Without WeChat installed, the listener gets an error at once and no request is sent.
        if (wxApi.isWXAppInstalled) {
            wxApi.sendReq(SendAuth.Req().apply {
                scope = "snsapi_userinfo"
                state = ""
            })
        } else {
            listener.onError("未安装微信")
        }
    }

    private fun registerReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.torletec.zhuozan.dadaabcstudent.WECHAT_AUTH")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 the receiver is registered as not exported, so broadcasts from other
            // apps cannot reach it.
            appContext.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            appContext.registerReceiver(receiver, intentFilter)
        }
    }

    fun unregisterReceiver() {
        // Requires a prior initHelper; unregistering a receiver that is not registered throws.
        appContext.unregisterReceiver(receiver)
    }


    class WxLoginReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val code = intent!!.getStringExtra("code")
            // A value starting with "error" reports a failed authorization
            if (!code.startsWith("error")){
                listener.onSuccess(code)
            }else{
                listener.onError(code)
            }
        }
    }
}
