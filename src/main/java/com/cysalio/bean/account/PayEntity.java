package com.cysalio.bean.account;

import java.io.Serializable;

/**
 * Serializable, so any field added here must be serializable too.
 */
public class PayEntity implements Serializable{
    /**
     * orderNo : 商户的订单号
     * orderNum : 平台的订单号
     * sign : 签名
     */

    public String orderNo;
    public String orderNum;
    public String sign;
}
