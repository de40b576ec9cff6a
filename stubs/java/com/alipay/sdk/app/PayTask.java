/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app), which no registry serves. Nothing can be paid
 * here: pay() opens nothing and always answers unpaid, resultStatus 6001 (用户中途取消), in the
 * result string format "resultStatus={...};memo={...};result={...}".
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {

    private static final String TAG = "PayTask";
    /** 用户中途取消 */
    private static final String RESULT_CANCELLED = "resultStatus={6001};memo={用户中途取消};result={}";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * 调用支付接口（调用方在子线程调用）。
     * @param orderInfo the signed order string
     * @param isShowPayLoading whether the SDK would show its loading dialog
     * @return always the user-cancelled result
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        Log.i(TAG, "pay " + orderInfo + ": no payment service, cancelled");
        return RESULT_CANCELLED;
    }
}
