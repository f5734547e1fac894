/*
 * Describes one gashapon room: its id, images, share link, name, prices and discounts for one,
 * three and ten plays, the items on show, messages, presale state, series count and stock. The
 * prices and discounts are stored as strings, while flags, counts and stock are ints.
 */
package com.cysalio.bean.gashapon;

import java.io.Serializable;
import java.util.List;

public class RoomInfo implements Serializable {

    /**
     * roomId : 0
     * isLike : 1 -1
     * image :
     * detailsImage :
     * shareUrl :
     * name : 龟龟老虎机2元10次
     * onePrice : 2
     * list : [{"dollName":"龟龟老虎机更新了","dollIcon":"/20180125/1516846459xagbs25Ge59x6.jpg"}]
     * collect : 0
     * isDiscount : 0
     * oneDiscount : 1.8
     * tenPrice : 9999
     * tenDiscount : 0
     * threePrice : 5
     * threeDiscount : 0
     * stock : 200
     */

    public String roomId;
    /**
     * Takes 1 or -1 according to the sample above.
     */
    public int isLike;
    public String image;
    public String detailsImage;
    public String shareUrl;
    public String name;
    public String onePrice;
    public List<GashaponItemInfo> list;
    public List<String> messageList;
    public int collect;
    public int isDiscount;
    public String oneDiscount;
    public String tenPrice;
    public String tenDiscount;
    public String threePrice;
    public String threeDiscount;
    public int isPreSale;
    /**
     * Pairs with the isPreSale flag above and is kept as a long.
     */
    public long presaleTime;
    public int seriesCount;  // 扭蛋系列数
    public int stock;
}
