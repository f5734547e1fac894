package com.cysalio.bean.order;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderDetailBean {


    /**
     * orderNo : 17112709031232861331
     * oldOrderNo : 及时订单号
     * status : 7(申请拆件)7 8 9(寄存后)
     * submitTime : 2017-11-27 09:03:04
     * productList : [{"capsuleName":"超轻千纸鹤1","capsuleUrl":"575ab64408119db675e4.jpg","count":2}]
     * address : 收件地址
     * phone : 收件人电话
     * toName : 接受人姓名
     * money : 10(运费
     * deliveryTime : 状态7，8，9时 时间
     * sendName : 寄送姓名
     * sendId : 寄送id
     * sendCode : 寄送手机号
     * reOrderNo : 重新下单号
     * currentPosition : {"time":"物流时间","position":"物流信息"}
     */


    public String orderNo;
    public String oldOrderNo;
    /**
     * status is text, so compare against strings such as "7", not ints.
     */
    public String status;
    public String submitTime;
    public String address;
    public String phone;
    public String toName;
    /**
     * money is also text and must be parsed before any arithmetic.
     */
    public String money;
    public String deliveryTime;
    public String sendName;
    public String sendId;
    public String sendCode;
    public String reOrderNo;
    /**
     * The field and its type share the name currentPosition; the type is a non-static inner class.
     */
    public currentPosition currentPosition;
    public List<ProductList> productList;

    public static class ProductList {
        /**
         * capsuleName : 超轻千纸鹤1
         * capsuleUrl : 575ab64408119db675e4.jpg
         * count : 2
         */

        public String capsuleName;
        @SerializedName("image")
        public String capsuleUrl;
        public int count;
    }

    public class currentPosition {
        /**
         * time : 物流时间
         * position : 物流信息
         */

        public String time;
        public String position;
    }
}
