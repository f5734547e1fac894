/*
 * Generic, so one envelope class serves every request; T is fixed per call, and data is null when
 * a reply has none.
 */
package com.cysalio.bean.account;

/**
 * The server's reply envelope {code, msg, data}; data holds the payload of each request.
 */
public class BaseEntity<T> {
    public int code;
    public String msg;
    public T data;
}
