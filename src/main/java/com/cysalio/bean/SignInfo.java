/*
 * Holds a user's sign-in state: the raw streak, today's flag kept as a string, extra awards, the
 * month's sign dates and the register day. getCorrectCtnDay maps the raw streak onto a repeating
 * 1–30 cycle.
 */
package com.cysalio.bean;

import java.util.List;

public class SignInfo {
    /** 签到连续天数 */
    private int continueDay;
    /** 今日是否签到 0-未签到  1-已签到. */
    private String signed;
    /** 额外活动奖励*/
    private List<AwardBean> extAwards;
    /** 本月签到日期记录（yyyy-MM-dd）. */
    private List<String> userSignTime;
    /** 注册时间 */
    private int registerDay;

    public int getContinueDay() {
        return continueDay;
    }

    public void setContinueDay(int continueDay) {
        this.continueDay = continueDay;
    }

    public String getSigned() {
        return signed;
    }

    public void setSigned(String signed) {
        this.signed = signed;
    }

    public List<AwardBean> getExtAwards() {
        return extAwards;
    }

    public void setExtAwards(List<AwardBean> extAwards) {
        this.extAwards = extAwards;
    }

    public List<String> getUserSignTime() {
        return userSignTime;
    }

    public void setUserSignTime(List<String> userSignTime) {
        this.userSignTime = userSignTime;
    }

    /**
     * 获取正确的连续签到天数
     * @return 正确的连续签到天数
     */
    public int getCorrectCtnDay() {
        // Folds the raw streak into 1..30. 0 stays 0, 31 gives 31 % 30 = 1, 45 gives 15, and 60
        // gives 0, which is shown as 30. A negative count keeps Java's negative remainder, so -5
        // returns -5.
        if (continueDay == 0) return 0;
        int temp = continueDay % 30;
        return  temp == 0 ? 30 : temp;
    }

    public int getRegisterDay() {
        return registerDay;
    }

    public void setRegisterDay(int registerDay) {
        this.registerDay = registerDay;
    }
}
