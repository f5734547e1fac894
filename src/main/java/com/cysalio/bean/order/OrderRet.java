/*
 * orderNo has a getter only and is null until filled.
 */
package com.cysalio.bean.order;

/**
 * The reply to creating a delivery order.
 */
public class OrderRet {
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }
}
