/*
 * Keeps only resultStatus from the raw map.
 */
package com.cysalio.bean;

import java.util.Map;

/**
 * Alipay's pay result map; resultStatus "9000" means paid.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves resultStatus null instead of throwing; a missing key also yields null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
