// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask, billing), which no registry here serves. It
// never takes money and always answers unpaid: resultStatus "6001" (the user cancelled).
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Answers at once (callers run it off the UI thread) with resultStatus "6001", result "" and a memo. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Log.i("PayTask", "payV2 from " + (activity == null ? null : activity.getClass().getSimpleName())
                + ": answered cancelled, no payment is made here");
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
