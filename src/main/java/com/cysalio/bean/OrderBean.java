/*
 * Holds a list of mail orders, each with a status code, sender fields, a money amount and the
 * capsule items it contains. parseStatus turns a status code into display text.
 */
package com.cysalio.bean;

import java.io.Serializable;
import java.util.List;

/**
 *  邮寄订单
 */

public class OrderBean {

    /**
     * 0- 待发货
     * 1- 已发货
     * 2- 已完成
     * 3- 已作废
     * 4- 已重发
     */
    public static String parseStatus(int status) {
        String []temp = {"待发货", "已发货", "已完成", "已作废", "已重发", "待发货"};
        // Codes above 5 are clamped to the last slot, which repeats index 0's text. For example,
        // status 9 gives min(9, 5) = 5, which is 待发货. A negative status is not clamped and throws
        // ArrayIndexOutOfBoundsException.
        status = Math.min(status, temp.length - 1);
        return temp[status];
    }

    public List<OrderDetailInfo> list;

    public static class OrderDetailInfo implements Serializable {
        public String orderNo;
        public int status;          // 0- 待发货  1- 已发货  2- 已完成  3- 已作废  4- 已重发
        public String sendId, sendName, sendCode, count;
        public List<Inner> list;
        public float money;

        public static class Inner implements Serializable {
            public String capsuleName;
            public String image;
        }

    }
}
