/*
 * Receives WeChat's callback intents, both on creation and when WeChat delivers a new intent to
 * the running activity, and lets the WeChat API dispatch them to onReq or onResp. Only pay
 * responses are broadcast through Util.sendBroadcast, and every response ends the activity.
 */
package com.torletec.zhuozan.dadaabcstudent.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torletec.zhuozan.dadaabcstudent.pay.PayHelper;
import com.torletec.zhuozan.dadaabcstudent.pay.Util;

/**
 * WeChat Pay's result page, which WeChat opens in the app's own package: turns the result into the
 * pay_callback codes (1 paid, 4 cancelled, 3 failed) followed by 17, the end of the flow.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, PayHelper.INSTANCE.getWeChatAppId());
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent matches the intent being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type send no broadcast, but they still close the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    Util.INSTANCE.sendBroadcast(1, "w");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Util.INSTANCE.sendBroadcast(4, "w");
                    break;
                default:
                    Util.INSTANCE.sendBroadcast(3, "w");
                    break;
            }
            // Sent after every pay outcome, so listeners always receive two broadcasts per
            // payment.
            Util.INSTANCE.sendBroadcast(17, "w");
        }
        // Finishing in every case keeps this screen from staying open after WeChat returns.
        finish();
    }
}
