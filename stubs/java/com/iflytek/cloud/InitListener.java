/*
 * Stand-in for the iflytek MSC speech SDK (com.iflytek.cloud), which no registry serves: told the
 * result of creating a SpeechSynthesizer, on the main thread.
 */
package com.iflytek.cloud;

public interface InitListener {

    /** @param code ErrorCode.SUCCESS when the engine is ready */
    void onInit(int code);
}
