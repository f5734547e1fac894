/*
 * Holds a list of liked rooms. Each one has an image, name, price, discount, stock status, room
 * id, discount and presale flags, like count and presale time.
 */
package com.cysalio.bean.myinfo;

import java.util.List;

public class LikeListBean {
    public List<list> list;
    public static class list{
        /**
         * img : /20180125/1516845600D8uZf8N5vxbqj.png
         * status : 0 0 :缺货   -1:下架  1:上架
         */
        public String img;
        public String name;
        public float onePrice;
        public float discount;
        public int status;
        public int roomId;
        public int isDiscount; // 0是否可以享受折扣1-是，0-否
        public int isPreSale; //  是否是预售
        public int  likeNumber;
        public long presaleTime;
    }
}
