/*
 * Modal progress dialog with a transparent window. show looks for the Activity behind the context
 * and displays the dialog only while that Activity is alive. Both show and dismiss check isShowing
 * first, and they catch and log runtime errors from the window, so late callbacks don't crash.
 */
package com.torderix.yunshankeji.util.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Window;

import com.torderix.yunshankeji.R;

/**
 * 网络请求时显示的加载框（转圈 + "加载中..."）
 * show()/dismiss() 可以随便多调：已显示时不再显示，没显示时dismiss什么也不做；
 * 页面已经关闭时（请求回来得晚）也不会出错。
 */
public class LoadingView extends Dialog {

    private Context mContext;

    public LoadingView(Context context) {
        super(context);
        mContext = context;
        // This must come before setContentView, because window features can't be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_view);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // 返回键可以关掉，点外面不关
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // With an Application or other non-Activity context, getActivity returns null and the
        // dialog is never shown.
        Activity activity = getActivity(mContext);
        // 只能显示在还活着的Activity上
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // isDestroyed exists only from API 17, so older devices rely on the isFinishing check
        // alone.
        if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
            return;
        }
        if (!isShowing()) {
            try {
                super.show();
            } catch (RuntimeException e) {
                Log.i("LoadingView", "show:" + e);
            }
        }
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            try {
                super.dismiss();
            } catch (RuntimeException e) {
                // 窗口已随Activity销毁
                Log.i("LoadingView", "dismiss:" + e);
            }
        }
    }

    private static Activity getActivity(Context context) {
        // Walks the wrapper chain, for example a ContextThemeWrapper around an Activity, until it
        // finds an Activity. A context that isn't a wrapper ends the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
