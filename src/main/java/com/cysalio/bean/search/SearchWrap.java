/*
 * Declared as ArrayList, not List, so callers receive the concrete type.
 */
package com.cysalio.bean.search;

import com.cysalio.bean.CapsuleToy;

import java.util.ArrayList;

/**
 * The rooms a search found.
 */
public class SearchWrap {
    private ArrayList<CapsuleToy> rooms;

    public ArrayList<CapsuleToy> getRooms() {
        return rooms;
    }
}
