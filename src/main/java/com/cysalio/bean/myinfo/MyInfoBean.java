/*
 * Gson model of a user profile: the username, the nickname read from the key nick, the avatar, and
 * the rank score, coupon count and like count, all kept as strings.
 */
package com.cysalio.bean.myinfo;

import com.google.gson.annotations.SerializedName;

public class MyInfoBean {
    /**
     * username : 用户名
     * nick : 昵称
     * avatar : 头像
     */
    public String username;
     @SerializedName("nick")
    public String nickName;
    public String avatar;
    public String rankScore;
    public String couponCount;
    public String likeCount;



}
