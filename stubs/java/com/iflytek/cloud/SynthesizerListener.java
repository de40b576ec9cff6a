/*
 * Stand-in for the iflytek MSC speech SDK (com.iflytek.cloud), which no registry serves: the
 * callbacks of one startSpeaking session, called on the main thread.
 */
package com.iflytek.cloud;

import android.os.Bundle;

public interface SynthesizerListener {

    /** 开始播放 */
    void onSpeakBegin();

    /** 暂停播放 */
    void onSpeakPaused();

    /** 恢复播放 */
    void onSpeakResumed();

    /** 合成进度 */
    void onBufferProgress(int percent, int beginPos, int endPos, String info);

    /** 播放进度 */
    void onSpeakProgress(int percent, int beginPos, int endPos);

    /** 会话结束，没有错误时 error 为 null */
    void onCompleted(SpeechError error);

    /** 会话事件 */
    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
