/*
 * Stand-in for CityPicker (com.lljjcoder.Interface.OnCityItemClickListener), which no registry
 * serves: what a CityPickerView reports when it closes.
 */
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

public abstract class OnCityItemClickListener {

    /** Confirmed: the chosen province, city and district. */
    public abstract void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

    /** Closed without a choice. */
    public abstract void onCancel();
}
