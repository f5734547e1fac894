/*
 * Holds a list of gashapon play records. Each record has its order number, series id and name,
 * price, play count, award time, product icon paths and the awards it won. Record and AwardRecord
 * are static nested classes, so a parser can create them without an outer instance.
 */
package com.cysalio.bean.gashapon;

import java.io.Serializable;
import java.util.List;

public class GashaponRecordBean {

    /**
     * records : [{"id":1,"orderSn":"sservadf","capsuleSeriesId":1,"capsuleSeriesName":"神武1","rmb":3.66,"playTime":1,"pruductIcons":["/1","/2"],"awardTime":1536808252883,"awards":[{"id":2,"productId":2,"productName":"神武2","productImage":"/2","gameRecordId":2},{"id":3,"productId":1,"productName":"神武1","productImage":"/1","gameRecordId":1}]},{"id":2,"orderSn":"sservadf","capsuleSeriesId":1,"capsuleSeriesName":"神武1","rmb":3.66,"playTime":1,"pruductIcons":["/1","/2"],"awardTime":1536808252845,"awards":[{"id":4,"productId":1,"productName":"神武1","productImage":"/1","gameRecordId":2},{"id":5,"productId":2,"productName":"神武2","productImage":"/2","gameRecordId":2}]}]
     */

    public List<Record> records;

    public static class Record implements Serializable{
        public int id;
        public String orderSn;
        public int capsuleSeriesId;
        public String capsuleSeriesName;
        public double rmb;
        public int playTime;
        /**
         * A long field; the sample values above, such as 1536808252883, have 13 digits.
         */
        public long awardTime;
        /**
         * The spelling pruductIcons must match the key in the sample JSON, because no name mapping
         * is declared.
         */
        public List<String> pruductIcons;
        public List<AwardRecord> awards;
    }


    public static class AwardRecord implements Serializable{
        public int id;
        public long productId;
        public String productName;
        public String productImage;
        /**
         * Declared as a String, although the sample JSON gives gameRecordId as a bare number such
         * as 2.
         */
        public String gameRecordId;
    }
}
