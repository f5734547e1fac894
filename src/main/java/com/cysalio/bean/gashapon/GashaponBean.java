/*
 * catchCount is a String, not a number; each Inner holds one prize's name and icon.
 */
package com.cysalio.bean.gashapon;

import java.util.List;

/**
 * A game's result: how many capsules were turned and the prizes won.
 */
public class GashaponBean {
    public String catchCount;
    public List<Inner> productList;

    public static class Inner {
        public String dollName;
        public String dollIcon;
    }
}
