/*
 * Stand-in for the UnionPay payment plugin (com.unionpay), which no registry serves. Nothing can
 * be paid here: startPay starts no plugin and no Activity, so the caller gets no "pay_result"
 * (the pay is left undone, as after a cancel).
 */
package com.unionpay;

import android.app.Activity;
import android.util.Log;

public class UPPayAssistEx {

    private static final String TAG = "UPPayAssistEx";

    private UPPayAssistEx() {
    }

    /**
     * 启动银联支付控件：starts nothing.
     * @param orderInfo the transaction number (tn)
     * @param mode the caller's mode string
     * @return 0: nothing was started
     */
    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        Log.i(TAG, "startPay tn=" + orderInfo + " mode=" + mode + ": no payment service, nothing started");
        return 0;
    }
}
