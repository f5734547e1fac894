/*
 * Public fields; status is a raw int, and no constants for it exist here.
 */
package com.cysalio.bean.gashapon;

/**
 * An expired capsule: when it was won (ms), its name, picture and status.
 */
public class GashaponRecordInfo {
    public long catchTime;
    public String capsuleName;
    public String img;
    public int status;
}
