/*
 * Wraps one public list whose items come from the home package's EggThroughInfo, not this
 * package's.
 */
package com.cysalio.bean;

import java.util.List;

//添加至蛋屋的bean类
public class EggThroughAddBean {
    public List<com.cysalio.bean.home.EggThroughInfo.EggThroughItem> list;

}
