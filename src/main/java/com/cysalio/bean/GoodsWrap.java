/*
 * products has a getter only and is null until a deserializer fills it.
 */
package com.cysalio.bean;

import java.util.List;

/**
 * A page of combined products.
 */
public class GoodsWrap {
    private List<Goods> products;

    public List<Goods> getProducts() {
        return products;
    }
}
