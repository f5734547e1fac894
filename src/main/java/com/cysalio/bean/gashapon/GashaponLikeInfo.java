/*
 * An int, not a boolean: 0 or below means not liked.
 */
package com.cysalio.bean.gashapon;

/**
 * A room's like state after toggling it; above 0 means liked.
 */
public class GashaponLikeInfo {
    public int isLike;
}
