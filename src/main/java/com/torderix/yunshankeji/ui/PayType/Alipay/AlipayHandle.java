/*
 * Runs an Alipay payment off the main thread and reacts to the outcome on the UI thread. Both
 * entry points store the caller's Activity, a success mode, an order string and a root-activity
 * flag in static fields. They then start a worker thread that calls PayTask.pay and posts the raw
 * result string to mHandler. The handler parses the string with PayResult and branches on the
 * status code. Because the fields are static, the handler always reads whatever the most recent
 * pay or payIS call stored, not the values of the call that produced the result.
 */
package com.torderix.yunshankeji.ui.PayType.Alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.torderix.yunshankeji.activity.StatementOrderActivity;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

public class AlipayHandle {
    /**
     * Set by each pay call and used by the handler for every toast, dialog, activity start and
     * broadcast.
     */
    private static Activity ACTIVITY; // 上下文
    /**
     * Read only on success: 1 opens StatementOrderActivity with ORDER, and any other value shows a
     * success dialog plus toast. pay() resets it to 0.
     */
    private static int IS; // 支付成功后的处理类型
    /**
     * When true, a failed or cancelled payment is broadcast and toasted; when false, such a result
     * produces no feedback.
     */
    private static boolean isisRootActity = false;
    /**
     * The only msg.what value the handler acts on; any other message falls through the switch.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Order identifier passed to StatementOrderActivity as "ids" in mode 1; pay() clears it to
     * null.
     */
    private static String ORDER;

    @SuppressLint("HandlerLeak")
    private static Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // msg.obj is the string returned by PayTask.pay; only the parsed status code
                    // drives the branches below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    Log.i("AlipayHandle", "" + resultStatus);
                    // 判断resultStatus 为"9000"则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 支付成功
                        if (IS == 1) {
                            // Mode 1: the toast asks for a delivery address, then
                            // StatementOrderActivity opens with the order ids and is=1.
                            Toast.makeText(ACTIVITY,
                                    "支付成功,请填写收货地址",
                                    Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(ACTIVITY, StatementOrderActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("ids", ORDER);
                            bundle.putInt("is", 1);
                            intent.putExtras(bundle);
                            ACTIVITY.startActivity(intent);
                        } else if (IS == 3) {
                            // Mode 3 shows the same dialog and toast as the default branch.
                            SharePreferenceUtil sp = new SharePreferenceUtil(
                                    ACTIVITY, "user");
                            AlertDialog.Builder builder = new AlertDialog.Builder(ACTIVITY);
                            builder.setMessage("支付成功");
                            builder.setNegativeButton("了解了，关闭", new DialogInterface.OnClickListener(){
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                            Toast.makeText(
                                    ACTIVITY,
                                    "支付成功", Toast.LENGTH_SHORT).show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ACTIVITY);
                            builder.setMessage("支付成功");
                            builder.setNegativeButton("了解了，关闭", new DialogInterface.OnClickListener(){
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                            Toast.makeText(
                                    ACTIVITY,
                                    "支付成功", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // A pending result ends here without a broadcast, so receivers of the
                            // callback action hear only about definite failures or cancellations.
                            Toast.makeText(ACTIVITY, "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            if (isisRootActity) {
                                // The intent names an action rather than a component, so any
                                // receiver registered for that action gets it; is_activity is
                                // always true on this path.
                                Intent intent = new Intent("支付方式返回回调状态");
                                intent.putExtra("is_activity", isisRootActity);
                                ACTIVITY.sendBroadcast(intent);
                                Toast.makeText(
                                        ACTIVITY,
                                        "取消支付", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 支付宝支付业务
     */
    public static void pay(final Activity mActivity, final String signs, boolean isRootActity) {
        ACTIVITY = mActivity;
        // Resets the mode and order so values left by an earlier payIS call cannot make this
        // result open the statement screen.
        IS = 0;
        ORDER = null;
        isisRootActity = isRootActity;
        Log.i("payType", "1:" + isRootActity + "2:" + isisRootActity);
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(mActivity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(signs, true);

                // The result is handed to mHandler instead of being handled here, because the
                // worker thread must not touch views.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Same flow as pay, but the caller chooses the success mode and order; for example, is=1 with
     * order "A1" makes a "9000" result open StatementOrderActivity with ids "A1".
     */
    public static void payIS(final Activity mActivity, final String signs, boolean isRootActity, int is, String order) {
        ACTIVITY = mActivity;
        IS = is;
        isisRootActity = isRootActity;
        ORDER = order;
        Log.i("payType", "1:" + isRootActity + "2:" + isisRootActity + " 3:" + order);
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(mActivity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(signs, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
