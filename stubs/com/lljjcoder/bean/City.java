/*
 * Stand-in for CityPicker (com.lljjcoder.bean.City), which no registry serves. The app names it only
 * as the result type of its region request (ApiService.getRegions(), which nothing calls), so it
 * has no fields here.
 */
package com.lljjcoder.bean;

public class City {
}
