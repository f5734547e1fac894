package com.cysalio.bean.home;

public class AdInfo{
    /*
    URL                   String    是                          H5页面URL或图片URL
link               String    是                          跳转连接，没有为null
timeInterval    Integer  否                          间隔时间,没有为null
showType        String    否                          弹窗出现方式（AT:应用启动时自动弹出，MA:应用启动后手动弹出,HGP:首页弹出游戏首页弹出）,没有为null
btnHide            String    否                          是否隐藏关闭按钮（Y:隐藏，N：不隐藏）,没有为null
leftTime         Integer  否                          倒计时剩余时间
showTime       Integer  否                          显示时间，单位：秒
     */
    public String url;
    public String link;
    /**
     * Integer, not int, so a missing value stays null, as the table above allows.
     */
    public Integer timeInterval;
    public String showType;
    /**
     * btnHide is the string Y or N, not a boolean.
     */
    public String btnHide;
    public Integer leftTime;
    public Integer showTime;
}
