/*
 * A plain mutable bean filled through its setters, with nothing checked or derived. Every String
 * starts null, and sex starts at 0, the same value as WeChat's unknown.
 */
package com.talrera.common.register.bean;

/**
 * The profile a third-party sign-in returns. Sex is 1 for male, 2 for female (WeChat also gives 0
 * for unknown).
 */
public class ThirdPartyUser {

    private String nick;
    /**
     * Stored exactly as given. Only 1 and 2 have a meaning here, plus 0 from WeChat.
     */
    private int sex;
    private String avatar;
    private String province;
    private String city;
    private String country;
    /**
     * Holds the platform's token for this sign-in. toString never prints it.
     */
    private String accessToken;
    private String openId;
    private String unionId;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    @Override
    public String toString() {
        // Prints only nick, sex and the two ids, so the token, avatar and location fields stay out
        // of log output.
        return "ThirdPartyUser{nick=" + nick + ", sex=" + sex + ", openId=" + openId + ", unionId=" + unionId + "}";
    }
}
