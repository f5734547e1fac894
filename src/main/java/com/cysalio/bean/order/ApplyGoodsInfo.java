/*
 * Declares an empty class with no fields or methods.
 */
package com.cysalio.bean.order;

public class ApplyGoodsInfo {

}
