/*
 * Receives the results of requests sent through the WeChat opensdk and passes an authorization
 * result to the rest of the app. Both onCreate and onNewIntent hand the launching intent to the
 * IWXAPI, which then calls onReq or onResp on this activity. onResp acts only on SendAuth
 * responses: success broadcasts the returned code, three known failures are only logged, and other
 * error codes broadcast an error text. The activity then finishes.
 */
package com.torletec.zhuozan.dadaabcstudent.common.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
    private static final String TAG = WXEntryActivity.class.getSimpleName();
    /**
     * Created once per activity instance; handleIntent sends its callbacks to this activity as the
     * handler.
     */
    private final IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the intent being handled when
        // the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    // app发送消息给微信，处理返回消息的回调
    @Override
    public void onResp(BaseResp resp) {
        Log.i(TAG," WXEntry resp.errCode=" + resp.errCode + "，" + resp.errStr);

        // 微信授权
        if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH){
            switch (resp.errCode){
                case BaseResp.ErrCode.ERR_OK:
                    //发送成功
                    sendAuthResult(resp);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    //发送取消
                    Log.e(TAG, "WX_SENDAUTH user cancel!");
                    break;
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    //发送失败
                    Log.e(TAG, "WX_SENDAUTH user sent failed!");
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    //授权被拒绝
                    Log.e(TAG, "WX_SENDAUTH auth denied!");
                    break;
                // Unlisted error codes still reach the listener, with the number wrapped in text;
                // for example, errCode 7 sends "error[7]" as the code extra.
                default:
                    Intent intent = new Intent();
                    intent.setAction("com.torletec.zhuozan.dadaabcstudent.WECHAT_AUTH");
                    intent.putExtra("code", "error["+resp.errCode+"]");
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                    break;
            }
        }
        // Runs after every response, authorization or not, so the activity closes after a single
        // callback.
        finish();

    }

    // 授权返回
    private void sendAuthResult(BaseResp resp) {
        // The cast depends on onResp having checked that the type is COMMAND_SENDAUTH before
        // calling here.
        String code = ((SendAuth.Resp) resp).code;

        Intent intent = new Intent();
        intent.setAction("com.torletec.zhuozan.dadaabcstudent.WECHAT_AUTH");
        intent.putExtra("code", code);
        // Limiting the broadcast to this app's package keeps the code from reaching receivers in
        // other apps.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        Log.i(TAG,"auth success");
    }
}
