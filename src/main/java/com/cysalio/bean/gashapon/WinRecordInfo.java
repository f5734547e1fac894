/*
 * One win record: the game time, an award description and an avatar.
 */
package com.cysalio.bean.gashapon;

/**
 * 记录列表
 *
 */

public class WinRecordInfo {

    public long gameTime;
    public String awardDesc;
    public String avatar;
}
