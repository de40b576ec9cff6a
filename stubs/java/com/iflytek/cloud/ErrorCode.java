/*
 * Stand-in for the iflytek MSC speech SDK (com.iflytek.cloud), which no registry serves: the
 * result codes the callers compare against.
 */
package com.iflytek.cloud;

public class ErrorCode {

    /** 成功 */
    public static final int SUCCESS = 0;

    private ErrorCode() {
    }
}
