package com.cysalio.bean;

/**
 * 蛋屋 Tab 状态 Bean 类
 */

public class EggThroughCountInfo {
    /**
     * Four counts kept as strings; unset ones stay null.
     */
    public String count1;
    public String count2;
    public String count3;
    public String count4;
}
