// Stand-in for com.alipay.sdk.app.PayTask (Alipay SDK). Billing: no payment can be made here, so
// every order is answered as not paid (resultStatus 6001, user cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
