/*
 * Stand-in for the iflytek MSC speech SDK (com.iflytek.cloud), which no registry serves: the
 * parameter names the callers pass to SpeechSynthesizer.setParameter (the same words
 * CarbuddyActivity writes out by hand).
 */
package com.iflytek.cloud;

public class SpeechConstant {

    /** 清空参数 */
    public static final String PARAMS = "params";
    /** 发音人 */
    public static final String VOICE_NAME = "voice_name";
    /** 语速 0~100 */
    public static final String SPEED = "speed";
    /** 音量 0~100 */
    public static final String VOLUME = "volume";
    /** 引擎类型 */
    public static final String ENGINE_TYPE = "engine_type";
    /** 云端引擎 */
    public static final String TYPE_CLOUD = "cloud";

    private SpeechConstant() {
    }
}
