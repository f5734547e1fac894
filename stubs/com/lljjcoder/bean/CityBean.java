/*
 * Stand-in for CityPicker (com.lljjcoder.bean.CityBean), which no registry serves: a city and its
 * districts.
 */
package com.lljjcoder.bean;

import java.util.List;

public class CityBean {

    private final String name;
    private final List<DistrictBean> cityList;

    public CityBean(String name, List<DistrictBean> cityList) {
        this.name = name;
        this.cityList = cityList;
    }

    public String getName() {
        return name;
    }

    /** The city's districts. */
    public List<DistrictBean> getCityList() {
        return cityList;
    }
}
