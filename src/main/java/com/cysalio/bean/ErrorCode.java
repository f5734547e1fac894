/*
 * code is fixed by the constructor and read-only afterwards, while msg stays public and writable.
 */
package com.cysalio.bean;

/**
 * A server error code with its message, posted on EventBus for the top activity to handle.
 */
public class ErrorCode {
    private int code;
    public String msg;

    public ErrorCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }
}
