/*
 * Public fields filled by a JSON reader; createTime can go to a millisecond API unscaled.
 */
package com.cysalio.bean.gashapon;

/**
 * A compose record: the product made, when (ms), and its status (0, 1, or 2 = used up in a
 * compose).
 */
public class GashaponComposeInfo {
    public long createTime;
    public String cpName;
    public String cpIcon;
    public int status;
}
