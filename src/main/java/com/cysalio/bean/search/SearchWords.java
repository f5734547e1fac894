/*
 * nameList has a getter only and is null until filled.
 */
package com.cysalio.bean.search;

import java.util.List;

/**
 * Series names that match the typed text.
 */
public class SearchWords {
    private List<String> nameList;

    public List<String> getNameList() {
        return nameList;
    }
}
