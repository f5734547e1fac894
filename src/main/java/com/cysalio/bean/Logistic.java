/*
 * list is public while each Bean keeps private fields with getters only; acceptTime is a String
 * that is never parsed here.
 */
package com.cysalio.bean;

import java.util.List;

/**
 * A parcel's tracking steps, newest first.
 */
public class Logistic {
    public List<Bean> list;

    public static class Bean {
        private String acceptStation;
        private String acceptTime;

        public String getAcceptStation() {
            return acceptStation;
        }

        public String getAcceptTime() {
            return acceptTime;
        }
    }
}
