// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask: no payment is made; every order answers
// "6001" (not paid, user left). Only a test may set another status.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Runs no payment, unlike Alipay's; returns the static resultStatus with empty result and
     * memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
