/*
 * list has a getter only and is null until a deserializer fills it.
 */
package com.cysalio.bean;

import java.util.List;

/**
 * A page of capsule rooms.
 */
public class ToyListWrap {
    private List<CapsuleToy> list;

    public List<CapsuleToy> getList() {
        return list;
    }
}
