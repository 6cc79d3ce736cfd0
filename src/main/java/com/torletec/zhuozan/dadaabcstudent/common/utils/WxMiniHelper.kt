/*
 * Opens WeChat or a WeChat mini program, creating a new API client for the given app id on every
 * call.
 */
package com.torletec.zhuozan.dadaabcstudent.common.utils

import android.content.Context
import com.torletec.zhuozan.dadaabcstudent.model.MiniProgramConfig
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WxMiniHelper {
    fun openWxApp(context: Context,appId:String="YOUR_WECHAT_APP_ID"){
        WXAPIFactory.createWXAPI(context,appId).openWXApp()
    }

    /**
     * A null config does nothing; otherwise the config's id, path and type fill the launch
     * request.
     */
    fun openMiniProgram(context: Context,config: MiniProgramConfig?,appId:String="YOUR_WECHAT_APP_ID"){
        if (config != null) {
            val wxapi = WXAPIFactory.createWXAPI(context, appId)
            val req = WXLaunchMiniProgram.Req().apply {
                userName = config.miniAppID
                path = config.miniAppPath
                miniprogramType = config.miniAppType
            }
            wxapi.sendReq(req)
        }
    }

    /**
     * Launches the fixed mini program at the given page path, with type 0.
     */
    fun openFreeTalkMiniProgram(context: Context,path:String){
        openMiniProgram(context,MiniProgramConfig("YOUR_MINI_PROGRAM_ID",path,0))
    }
}
