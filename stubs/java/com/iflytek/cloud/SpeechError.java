/*
 * Stand-in for the iflytek MSC speech SDK (com.iflytek.cloud), which no registry serves: the error
 * a synthesis session ends with. The stand-in never fails, so SynthesizerListener.onCompleted is
 * always given null; callers only print it.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {

    private static final long serialVersionUID = 1L;
}
