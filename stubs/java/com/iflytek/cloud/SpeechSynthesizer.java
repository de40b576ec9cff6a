/*
 * Stand-in for the iflytek MSC speech SDK (com.iflytek.cloud), which no registry serves. There is
 * no speech engine here: createSynthesizer reports ErrorCode.SUCCESS to the InitListener on the
 * main looper, setParameter keeps the values, and startSpeaking plays nothing but runs the
 * session's callbacks on the main looper (onSpeakBegin, buffer and speak progress to 100,
 * onCompleted(null)). stopSpeaking drops a session not yet run; after destroy nothing is spoken.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public class SpeechSynthesizer {

    private static final String TAG = "SpeechSynthesizer";
    /** startSpeaking on a destroyed synthesizer */
    private static final int ERROR_DESTROYED = 21001;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HashMap<String, String> params = new HashMap<String, String>();
    private boolean destroyed;

    private SpeechSynthesizer() {
    }

    /**
     * 创建合成对象；初始化结果在主线程回调 listener（可为 null）。
     */
    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            synthesizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return synthesizer;
    }

    /**
     * 设置参数；PARAMS 为 null 时清空所有参数。
     */
    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            params.clear();
        } else if (key != null) {
            params.put(key, value);
        }
        return true;
    }

    /**
     * 合成并“播放”文本：不出声，只在主线程依次回调 listener。
     */
    public int startSpeaking(final String text, final SynthesizerListener listener) {
        if (destroyed) {
            return ERROR_DESTROYED;
        }
        Log.i(TAG, "startSpeaking(" + params.get(SpeechConstant.VOICE_NAME) + "): " + text);
        if (listener != null) {
            final int length = text == null ? 0 : text.length();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSpeakBegin();
                    listener.onBufferProgress(100, 0, length, null);
                    listener.onSpeakProgress(100, 0, length);
                    listener.onCompleted(null);
                }
            });
        }
        return ErrorCode.SUCCESS;
    }

    public void stopSpeaking() {
        handler.removeCallbacksAndMessages(null);
    }

    public boolean destroy() {
        handler.removeCallbacksAndMessages(null);
        destroyed = true;
        return true;
    }
}
