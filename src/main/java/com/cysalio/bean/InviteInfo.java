/*
 * All public fields, filled directly by a JSON reader; CouponInfo carries only display strings,
 * with no amounts.
 */
package com.cysalio.bean;

import java.util.List;

/**
 * The invite page: the coupon an invite earns, the invite link, and a page of invited friends.
 */
public class InviteInfo {
    public CouponInfo couponInfo;
    public String inviteUrl;
    public List<Friend> inviteList;

    public static class CouponInfo {
        public String name;
        public String extraDesc;
        public String conditionDesc;
    }

    /**
     * invitedRegTime is in seconds, so 1700000000 becomes 1700000000000L before going to a
     * millisecond API such as Date.
     */
    public static class Friend {
        public String invitedNick;
        public String invitedAvatar;
        /**
         * Registration time in seconds.
         */
        public long invitedRegTime;
    }
}
