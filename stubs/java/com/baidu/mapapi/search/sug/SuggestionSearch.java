/*
 * Stand-in for the Baidu search SDK (not served by any registry): suggestions have no data
 * service here. requestSuggestion answers its listener later on the main thread with no result.
 */
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

public class SuggestionSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;
    private boolean destroyed;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    /** 请求建议；关键字为空或已销毁时返回 false，不回调 */
    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (destroyed || option == null || option.keyword == null || option.keyword.length() == 0) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetSuggestionResult(new SuggestionResult());
                }
            }
        });
        return true;
    }

    /** 释放：之后不再回调 */
    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
