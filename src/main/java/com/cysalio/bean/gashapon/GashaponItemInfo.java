/*
 * Describes one item shown in a gashapon room: its doll name, icon path and an int presale flag.
 */
package com.cysalio.bean.gashapon;

import java.io.Serializable;

public class GashaponItemInfo implements Serializable {
    /**
     * dollName : 龟龟老庙更新了
     * dollIcon : /20180125/1516846459xagbs25Ge59x6.jpg
     */
    public int isPreSale;
    public String dollName;
    public String dollIcon;
}
