/*
 * Gathers the values a client sends at login. The constructor fills account data from
 * App.myAccount when it is present, device details from Build, MyConstants and DeviceUtils, and
 * push channel values from shared preferences. Callers set the remaining public fields, and toMap
 * turns every non-null public field into a string map.
 */
package com.cysalio.bean;

import android.content.SharedPreferences;
import android.os.Build;

import com.cysalio.module.base.App;
import com.cysalio.utils.DeviceUtils;
import com.cysalio.utils.SPUtils;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * 客户端登录上传的信息Bean
 */

public class LoginBean {
    public String token;     //登录后获取的Token
    public String imei;
    public String nickName;     //用户的昵称
    public String avatar;       //用户的头像
    public String model;        //直译为型号
    public String mac;
    public String brand;        //品牌名称
    public String idfa;         //ios的值
    public String pushToken;    //推送的Token
    public String channelName;  //推送渠道
    public String channelToken; //推送渠道的Key

    public String sex;
    public String country;
    public String province;
    public String city;
    public String phone;        //用户的手机号
    public String verifyCode;   //验证短信获取的验证码
    public String thirdToken;   //第三方登录认证后返回的Token
    public String thirdType;    //三方登录的平台

    public LoginBean() {
        // Both levels are checked, so with no account or no data the token, nickName and avatar
        // stay null, and toMap then leaves them out.
        if (App.myAccount != null && App.myAccount.data != null) {
            this.token = App.myAccount.data.token;
            this.nickName = App.myAccount.data.nick;
            this.avatar = App.myAccount.data.avatar;
        }
        this.imei = MyConstants.IMEI;
        this.model = Build.MODEL;
        this.mac = DeviceUtils.getMacAddress(App.mContext);
        this.brand = Build.BRAND;
        // Missing preference keys fall back to empty strings rather than null, so these three
        // fields still appear in toMap's output.
        SharedPreferences sp = SPUtils.get(App.mContext);
        this.pushToken = sp.getString("message_red_dot", "");
        this.channelName = sp.getString("other_ty_pe", "");
        this.channelToken = sp.getString("other_to_ken", "");
    }


    /**
     * bean类转Map，只包含值不为null的public字段
     * @return  Map
     */
    public HashMap<String, String> toMap() {
        Class<?> cls = this.getClass();
        // getFields returns only public fields, including inherited public ones, and the HashMap
        // gives the entries no set order.
        Field[] fields = cls.getFields();
        HashMap<String,String>  hashMap = new HashMap<>();
        try {
            for (Field f : fields) {
                Object o = f.get(this);
                // Null fields are skipped; every other value is stored through its toString under
                // the field's name.
                if (f.get(this) != null) {
                    hashMap.put(f.getName(), o.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashMap;
    }
}
