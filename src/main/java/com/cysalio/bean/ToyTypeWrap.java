/*
 * dollTypes has a getter only and is null until a deserializer fills it.
 */
package com.cysalio.bean;

import java.util.List;

/**
 * The capsule categories.
 */
public class ToyTypeWrap {
    private List<ToyType> dollTypes;

    public List<ToyType> getDollTypes() {
        return dollTypes;
    }
}
