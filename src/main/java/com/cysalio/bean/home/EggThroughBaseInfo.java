/*
 * One EggThroughInfo per series; null until filled.
 */
package com.cysalio.bean.home;

import java.util.List;

/**
 * A page of capsule series that can be sent for delivery, each with its items.
 */
public class EggThroughBaseInfo {
    public List<EggThroughInfo> list;
}
