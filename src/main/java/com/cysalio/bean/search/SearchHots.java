/*
 * hotWords has a getter only and is null until filled.
 */
package com.cysalio.bean.search;

import java.util.List;

/**
 * The hot search words.
 */
public class SearchHots {
    private List<String> hotWords;

    public List<String> getHotWords() {
        return hotWords;
    }
}
