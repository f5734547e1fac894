package com.cysalio.bean.gashapon;

import java.util.List;

/**
 * The coupons the user may pay with.
 */
public class GashaponPayInfo {
    public List<Couponlist> coupons;

    /**
     * e.g. condition 1000 and extra 200 mean: pay at least 10 yuan and get 2 yuan off. selected
     * sits on the server object, so it lasts until the list is replaced.
     */
    public static class Couponlist {
        public String couponId;
        /**
         * Least amount to pay, in hundredths of a yuan.
         */
        public float condition;
        /**
         * Amount taken off, in hundredths of a yuan.
         */
        public float extra;
        /**
         * Chosen in the pay dialog (not from the server).
         */
        public boolean selected;
    }
}
