/*
 * Has no Simple XML annotations, unlike its neighbours in this package.
 */
package com.cysalio.bean.xml;

import java.util.List;

/**
 * A page of the user's capsule series for the egg show.
 */
public class EggShowListBean {
    public List<eggShowList> collectList;

    /**
     * capsuleImgs.length counts the kinds collected, which can be below collectTotalCount when the
     * user holds duplicates; e.g. 5 capsules of 3 kinds out of total 8.
     */
    public static class eggShowList {
        public String seriesId;
        public String seriesName;
        public String img;
        /**
         * Capsules of the series the user has.
         */
        public int collectTotalCount;
        /**
         * Kinds in the series.
         */
        public int total;
        /**
         * One picture per kind collected.
         */
        public String[] capsuleImgs;
        /**
         * 0 or 1: which of the two row buttons shows.
         */
        public int status;
    }
}
