/*
 * Each rankList entry holds one collector's avatar and count.
 */
package com.cysalio.bean.gashapon;

import java.util.List;

/**
 * A series' collectors ranking, and how many full sets the user has collected.
 */
public class GashaponRankInfo {
    public int userCount;
    public List<rankList> rankList;

    public static class rankList {
        public String avatar;
        public int count;
    }
}
