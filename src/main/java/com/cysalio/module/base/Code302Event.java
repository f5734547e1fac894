package com.cysalio.module.base;

/**
 * Posted on EventBus when the server answers with error code 302.
 */
public class Code302Event {
}
