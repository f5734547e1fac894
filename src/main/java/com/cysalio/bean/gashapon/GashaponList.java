/*
 * One class serves two replies, so usually only one of the two lists is filled.
 */
package com.cysalio.bean.gashapon;

import java.util.List;

/**
 * A page of compose records (records) or of expired capsules (list).
 */
public class GashaponList {
    public List<GashaponComposeInfo> records;
    public List<GashaponRecordInfo> list;
}
