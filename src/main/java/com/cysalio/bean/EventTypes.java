/*
 * Groups payload classes: NetWorkInfo holds speedLevel, SendShareToServer holds shareType,
 * BindPhone carries nothing.
 */
package com.cysalio.bean;

/**
 * 事件类型
 */

public class EventTypes {

    public static class NetWorkInfo {
        public int speedLevel;
    }

    public static class SendShareToServer {
        public int shareType;
    }

    //绑定手机事件
    public static class BindPhone { }


}
