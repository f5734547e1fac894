/*
 * productDetail is a list of Goods, not a single Goods. All three fields have getters only and
 * stay null or zero until filled.
 */
package com.cysalio.bean;

import java.util.List;

/**
 * A combined product's detail: the product, how many the user has combined, and its materials.
 */
public class StuffWrap {
    private List<Goods> productDetail;
    private int combinedCount;
    private List<Stuff> stuffs;

    public List<Goods> getProductDetail() {
        return productDetail;
    }

    public int getCombinedCount() {
        return combinedCount;
    }

    public List<Stuff> getStuffs() {
        return stuffs;
    }
}
