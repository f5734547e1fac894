/*
 * Wraps the list of win records, read from the key gameRecords.
 */
package com.cysalio.bean.gashapon;

import java.util.List;

public class WinRecordEntity {

    public List<WinRecordInfo> gameRecords;
}
