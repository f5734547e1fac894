/*
 * Stand-in for CityPicker (com.lljjcoder.bean.DistrictBean), which no registry serves: a district,
 * with its administrative code as id.
 */
package com.lljjcoder.bean;

public class DistrictBean {

    private final String id;
    private final String name;

    public DistrictBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
