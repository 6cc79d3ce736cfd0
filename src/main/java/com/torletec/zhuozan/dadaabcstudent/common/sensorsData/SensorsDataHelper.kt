/*
 * Configures the Sensors Analytics SDK for the app. initSensorsData picks a debug mode from the
 * build environment and creates the shared SDK instance. It then registers global properties,
 * reports the install channel, enables auto-tracking, fragment screen tracking and the heat map.
 * initWebViewTrack and viewAddProperties work through that same shared instance, so they depend on
 * initSensorsData having run first.
 */
package com.torletec.zhuozan.dadaabcstudent.common.sensorsData

import android.app.Application
import android.view.View
import android.webkit.WebView
import com.torletec.zhuozan.dadaabcstudent.common.Constant
import com.torletec.zhuozan.framwork.helper.CommonHelper
import com.torletec.zhuozan.framwork.widget.envbutton.EnvConfigHelper
import com.torletec.zhuozan.framwork.widget.envbutton.EnvType
import com.meituan.android.walle.WalleChannelReader
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

object SensorsDataHelper {

    /**
     * 对神策进行初始化操作
     */
    fun initSensorsData(context: Application) {
        //正式环境 debug模式 选择 关闭   其他环境就为 debugAndTrack
        var debugMode = if (EnvConfigHelper(context).getEnvType() != EnvType.PRODUCTION) {
            SensorsDataAPI.sharedInstance().enableLog(true)//开启神策sdklog
            SensorsDataAPI.DebugMode.DEBUG_AND_TRACK
        } else SensorsDataAPI.DebugMode.DEBUG_OFF

        // This call binds the shared instance to the application, server address and chosen mode.
        // The sharedInstance() calls that follow reuse it.
        SensorsDataAPI.sharedInstance(context, Constant.SensorsData_DOMAIN, debugMode)

        //设置 公共神策属性
        publicAttributesSetting()

        //设置 app渠道统计
        initInstallSetting()

        autoTrackSetting()

        SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen()//自动采集浏览 Fragment

        //开启 可视化热图
        SensorsDataAPI.sharedInstance().enableHeatMap()
    }

    /**
     * 神策关于自动跟踪事件的设置
     */
    private fun autoTrackSetting() {
        // These four event types are collected automatically: app start, app end, screen views and
        // clicks.
        val eventTypeList = mutableListOf<SensorsDataAPI.AutoTrackEventType>().apply {
            add(SensorsDataAPI.AutoTrackEventType.APP_START)//采集 APPStart事件
            //采集 APPEnd事件
            add(SensorsDataAPI.AutoTrackEventType.APP_END)
            //采集 $AppViewScreen事件
            add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN)
            //采集 $AppClick事件
            add(SensorsDataAPI.AutoTrackEventType.APP_CLICK)
        }
        SensorsDataAPI.sharedInstance().enableAutoTrack(eventTypeList)
    }

    /**
     * WebView 的神策数据跟踪 使用例      接入了神策JS-SDK 的H5  任意的 WebView跟踪
     */
    fun initWebViewTrack(webView: WebView) {
        // Bridges the WebView so that H5 pages carrying the Sensors JS SDK report their events
        // through this app's SDK instance. The two flags are passed positionally as false and
        // true.
        SensorsDataAPI.sharedInstance().showUpWebView(
            webView,
            false,
            true
        )
    }


    /**
     * 设置 App渠道安装 统计公共属性
     */
    private fun initInstallSetting() {
        // The default of 1 stays when Walle finds no channel block in the APK.
        var channelName: Int? = 1 // 1 ： 代表 未获取到渠道信息
        val channelInfo = WalleChannelReader.getChannelInfo(CommonHelper.context)
        if (channelInfo != null) {
            // If extraInfo has no "id", the channel becomes null. A value such as "12" becomes 12,
            // and text that is not a number makes toInt throw.
            channelName = channelInfo.extraInfo["id"]?.toInt()
        }
        // Records the install event "AppInstall" with the resolved channel under DownloadChannel.
        SensorsDataAPI.sharedInstance().trackInstallation("AppInstall", JSONObject().apply {
            put("DownloadChannel", channelName)
        })
    }

    /**
     * 公共属性设置 用于设置全局的应用数据跟踪
     */
    private fun publicAttributesSetting() {
        // Super properties are attached to every event tracked after this call.
        SensorsDataAPI.sharedInstance().registerSuperProperties(JSONObject().apply {
            this.put("platform", "AndroidApp") //平台信息
            this.put("pro_name", "DaDa英语") //产品 名称
            this.put("bu_name", "客户端") //BU名称
        })
    }

    /**
     * 添加View的道 商业数据
     * @param view 具体的单个View
     * @param json 具体的属性
     */
    fun viewAddProperties(view: View, json: JSONObject) {
        // Attaches custom properties to one view, so events collected from that view carry them.
        SensorsDataAPI.sharedInstance(CommonHelper.context).setViewProperties(view, json)
    }
}
