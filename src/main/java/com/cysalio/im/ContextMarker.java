package com.cysalio.im;

/**
 * 此接口表示第一次网络广播可以忽略
 */
public interface ContextMarker {
}
