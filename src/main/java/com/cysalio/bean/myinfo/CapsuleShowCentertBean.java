/*
 * Public fields filled by a JSON reader; both counts are zero when absent.
 */
package com.cysalio.bean.myinfo;

/**
 * The egg show page's header: the user, how many capsules collected and how many full sets.
 */
public class CapsuleShowCentertBean {
    public String nick;
    public String avatar;
    public int collectTotalCount;
    public int collectedCount;
}
