/*
 * Read-only: every field has a getter only and is filled by deserialization. orderNum and orderNo
 * are two distinct fields kept side by side. timestamp and noncestr stay strings.
 */
package com.cysalio.bean;

/**
 * A WeChat pay order: the fields of WeChat's PayReq plus the app's order numbers.
 */
public class WxpayRet {
    private String orderNum;
    private String orderNo;
    private String partnerId;
    private String prepayId;
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getOrderNum() {
        return orderNum;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
