/*
 * Public fields, so a JSON reader fills code and msg without accessors.
 */
package com.cysalio.bean;

/**
 * A plain {code, msg} reply.
 */
public class BaseBean {
    public int code;
    public String msg;
}
