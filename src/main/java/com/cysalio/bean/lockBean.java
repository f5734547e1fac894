package com.cysalio.bean;

/**
 * The reply to locking or unlocking a capsule; it carries no fields.
 */
public class lockBean {
}
