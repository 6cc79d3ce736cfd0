/*
 * Bridge methods for the start page's JavaScript. setToken stores the login token in the shared
 * LiveClassManager class info. Login, logout and join-room events are forwarded to the
 * StartPageNotifyInterface callback when one is set.
 */
package com.cytato.liveclass.interfaces.webview;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.orhanobut.logger.Logger;
import com.cytato.liveclass.entity.WCRClassJoinInfo;
import com.cytato.liveclass.manager.LiveClassManager;
import com.cytato.liveclass.utils.FileLoger;

public class StartPageJsListener extends JsBaseListener {
    StartPageNotifyInterface callBack;

    public StartPageJsListener(Context c, WebView w, StartPageNotifyInterface cb){
        super(c,w);
        this.callBack = cb;
    }
    /**
     * An empty token is logged and ignored. With existing join info the token goes into its user;
     * if that user is null, the token is dropped but loginResponse still fires.
     */
    @JavascriptInterface
    public void setToken(String token) {
        //更新用户状态，保存token
        if(TextUtils.isEmpty(token)){
            FileLoger.Log("Startpage","StartPageJsListener setToken token is empty");
            Logger.d("Startpage:StartPageJsListener setToken token is empty");
            return;
        }
        Logger.d("Startpage setToken");
        WCRClassJoinInfo joinInfo = LiveClassManager.getInstance().getClassInfo();
        if(joinInfo!=null){
            WCRClassJoinInfo.User user = joinInfo.getUser();
            if(user!=null){
                user.setUserToken(token);
            }else{
                FileLoger.Log("Startpage","StartPageJsListener setToken userinfo is null");
                Logger.e("Startpage：StartPageJsListener setToken userinfo is null");
            }
        }else {
            // Without any join info, a new one is built from the token user plus empty class info
            // and UI config, and registered with LiveClassManager.
            WCRClassJoinInfo.User userModel = new WCRClassJoinInfo.User();
            userModel.setUserToken(token);
            WCRClassJoinInfo.ClassInfo classInfoModel = new WCRClassJoinInfo.ClassInfo();
            WCRClassJoinInfo.UIConfig classStyle = new WCRClassJoinInfo.UIConfig();
            WCRClassJoinInfo classJoinInfo = new WCRClassJoinInfo(userModel, classInfoModel, classStyle);
            LiveClassManager.getInstance().setClassInfo(classJoinInfo);
        }
        if(callBack!=null){
            callBack.loginResponse(token);
        }

    }
    @JavascriptInterface
    public void cleanToken() {
        if(callBack!=null){
            callBack.logoutResponse();
        }
    }
    /**
     * joinRoom() takes no arguments, so the token passed from JS is not forwarded.
     */
    @JavascriptInterface
    public void joinClassRoom(String token) {
        if(callBack!=null){
            callBack.joinRoom();
        }
    }
    @JavascriptInterface
    public String getVersion() {
        return "1.1.1.0";
    }



}
