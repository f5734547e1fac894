/*
 * Gathers app-wide constants as static fields: int codes, most prefixed EVENT_ or Req, and String
 * values. The int codes are not unique across groups. 1000, 1001, 1002 and 1003 each appear twice,
 * so code that switches on the number alone sees one case for each pair. Most fields are final.
 * About a dozen public static Strings are not, so they act as process-wide mutable state: a write
 * from any caller is seen by every reader.
 */
package com.cysalio.bean;

public class MyConstants {

    /**
     * 事件列表
     */
    //当前抓取房间需要再次进入房间
    public static final int EVENT_ENTERROOM_AGAIN = 1000;
    /**
     * Same value as EVENT_ENTERROOM_AGAIN, so the two cannot be told apart by number.
     */
    public static final int ReqDollRecord = 1000;
    /**
     * Same value as EVENT_APP_UPDATE (1001).
     */
    public static final int ReqBuyCoin = 1001;
    /**
     * Same value as EVENT_APP_IGNORE_UPDATE (1002).
     */
    public static final int ReqExGoogs = 1002;
    /**
     * Same value as EVENT_NETWORK_CHANGE (1003). A new Req code must avoid the EVENT_ block from
     * 1000 to 1018 if handlers share a switch.
     */
    public static final int ReqSelAddr = 1003;


    /** 电话号码 **/
    public static final String EnterPhone = "enterphone";
    /** 是否试玩过扭蛋 **/
    public static final String TryPlayGashapon = "tryplaygashapon";
    /** 点击月卡领取 **/
    public static String MONTH_CARD_CLICK = "month_card_click";
    /** 点击周卡领取 **/
    public static String WEEK_CARD_CLICK = "week_card_click";
    /** 保存登录信息 **/
    public static final String LOGIN_INFO_SAVE = "auto_login";
    /** 自动登录的判断 **/
    public static final String LOGIN_TYPE = "login_type";
    /** 是否被封号 0 正常 1 封号**/
    public static final String UserAdmit = "user_admit";
    /** 支付宝支付结果 **/
    public static final int EVENT_ALIPAY_OK = 8001;
    /**
     * The payment results use 8001 to 8006: Alipay at 8001–8002, WeChat at 8003–8004 and the
     * payment check at 8005–8006. They are declared here out of numeric order.
     */
    public static final int EVENT_ALIPAY_CANCEL = 8002;
    /**MY USER**/
    public static String MY_LOGIN_PHOIE = "";
    /**
     * Not final, like MY_LOGIN_PHOIE above, so it is shared state that any code can reassign at
     * runtime.
     */
    public static String MY_ENTER_ROOMID = "";

    /** 地址清空 **/
    public static final int EVENT_ADDR_CLEARD = 2010;
    /** 兑换礼包 **/
    public static final int EVENT_MIXED = 2011;
    /** 整蛋 **/
    public static final int EVENT_KIND_CHANGE = 2012;
    /** 添加商品 **/
    public static final int EVENT_GOODS_ADD = 2013;
    /** 地址更新 **/
    public static final int EVENT_ADDR_UPDATE = 3020;
    /** 绑定后关闭上一个界面 **/
    public static final int EVENT_BIND_CLOSE_LAST = 3021;
    /** 刷新蛋壳 **/
    public static final int EVENT_FLUSH_EGG_THROUGH = 3022;
    /** 关闭申请 **/
    public static final int EVENT_DISMISS_APPLY = 3023;
    /** 更新扭蛋展示 **/
    public static final int EVENT_UPDATA_EGGSHOW = 3024;
    /**
     * 3024 through 3028 form one consecutive run of EGGSHOW codes. A code added nearby must not
     * reuse a value in that range.
     */
    public static final int EVENT_UPDATA_EGGSHOW1 = 3025;
    public static final int EVENT_UPDATA_EGGSHOW2 = 3026;
    public static final int EVENT_UPDATA_EGGSHOW_POS1 = 3027;
    public static final int EVENT_UPDATA_EGGSHOW_POS2 = 3028;
    /** 检查支付 **/
    public static final int EVENT_PAY_OK = 8005;
    /**
     * Numerically this sits after the WeChat codes below, even though it is declared before them.
     */
    public static final int EVENT_PAY_CHECKED = 8006;
    /** 微信支付结果 **/
    public static final int EVENT_WXPAY_OK = 8003;
    public static final int EVENT_WXPAY_CANCEL = 8004;
    /** 检查版本更新的刷新 **/
    public static final int EVENT_APP_UPDATE = 1001;
    /** 忽略这个版本 **/
    public static final int EVENT_APP_IGNORE_UPDATE = 1002;
    /** 网络变化 **/
    public static final int EVENT_NETWORK_CHANGE = 1003;
    /** 服务push token传递 **/
    public static final int EVENT_PUSH_TOKEN = 1004;
    /** 直播间聊天回调 **/
    public static final int EVENT_IM_LINK = 1005;
    /** 登录通知 **/
    public static final int EVENT_LOGIN = 1006;
    /** 客服消息通知 **/
    public static final int EVENT_KEFU_MSG = 1007;
    /**推送来的消息**/
    public static final int EVENT_PUSH_JUMP = 1008;
    /**服务器的维护**/
    public static final int EVENT_MAINTAIN = 1009;
    /**直播间指引教程流程结束**/
    public static final int EVENT_ZHIBOJIAN_GUIDE_FINISH = 1010;
    /**订单列表刷新*/
    public static final int EVENT_ORDER_FLUSH = 1011;
    /**地址列表*/
    public static final int EVENT_ADDRESS_LIST= 1016;
    /**关闭手办提示**/
    public static final int EVENT_CLOSE_APPLY_TIPS = 1018;


    //关闭扭蛋引导界面
    public static final int EVENT_GASHAPON_GUIDE_OVER = 1015;
    //关闭收集界面
    public static final int EVENT_CLOSE_COLLECT = 1014;

    //刷新个人信息
    public static final int EVENT_UPDATE_MYINFO = 1017;

    /**更新apk地址**/
    public static final String ApkUrl = "apk_url";

    /**共用数据**/
    public static final String MAIN_BANNER = "main_banner";
    /**
     * MAIN_BANNER, MAIN_NOW_VERSION and MAIN_WWJ are plain final strings whose values mirror their
     * names in lower case.
     */
    public static final String MAIN_NOW_VERSION = "main_now_version";
    public static final String MAIN_WWJ = "main_wwj";

    public static final String MAIN_WWJ_ACT_REQUEST_TIME = "main_wwj_act_request_time";
    /**
     * The value is main_wawa_type, not main_wwj_type, so searching for it by value must use that
     * exact text.
     */
    public static final String MAIN_WWJ_TYPE = "main_wawa_type";
    public static final String WWJ_MUSIC = "wwj_music";

    /**密码更新*/
    public static final String PassUpdate = "pass_update";
    /**邀请码**/
    public static final String InviteCode = "ivt_cd";
    /**
     * The value is an abbreviated string that does not spell out the name, so its uses can only be
     * found by this exact value.
     */
    public static final String CashPayTips = "cahpayts";
    /**分享个人用的邀请码图片**/
    public static final String InviteQrCode = "ivt_qrcd";

    /**小二维码**/
    public static final String SMALLQRCODE = "small_qrcode";

    /** push-token **/
    public static final String PUSH_TOKEN = "message_red_dot";
    /** 有多个push token存在 **/
    public static final String OTHER_PUSH_TOKEN = "other_to_ken";
    /**
     * Declared next to OTHER_PUSH_TOKEN and written in the same split style, with an underscore
     * inside the second word.
     */
    public static final String OTHER_PUSH_TYPE = "other_ty_pe";
    /**客服聊天颜色**/
    public static final String KefuMsg = "kefu_m_c30";
    /**密码登录**/
    public static final String PassLogin = "pslogin";
    /** 最新版更新内容 **/
    public static final String LastVerison = "latest_ver";
    /**版本号**/
    public static final String VersionDot = "versionDot";
    /**版本信息**/
    public static final String VersionInfo = "alwefjinfo";
    /** 声音控制 **/
    public static final String SoundControl = "sound_control";
    public static final String HW_PAY_BAJI = "hw_pay_baji";

    /** 华为渠道 **/
    public static final String CHANNEL_HUAWEI = "huaweidevice.com";
    /**
     * Mutable, unlike the final constants around it: any write changes what every reader of IMEI
     * sees.
     */
    public static String IMEI = "";

    /** 运费 **/
    public static String Postage = "postage";
    /**派送商家**/
    public static String DISPATCH_1;
    /**
     * Java copies DISPATCH_1 once, during class initialization, and DISPATCH_1 has no initializer,
     * so this field starts null. Later assignments to DISPATCH_1 do not reach DISPATCH_ADDRESS.
     */
    public static String DISPATCH_ADDRESS = DISPATCH_1;
    /**环境**/
    public static final String ENVIRONMENT = "environment";
    /**
     * Paired with ENVIRONMENT, and its value spells the name with the same letters, including
     * "selecet".
     */
    public static final String ENVIRONMENT_SELECET = "environment_selecet";
    /**分享的图标**/
    public static final String SHARE_QZONE_ICON = "share_qzone_icon";

    /** 广告 **/
    public static final String ACTIVITY_DIALOG = "activity_dialog";
    public static final String FristEnterApplyGoods = "fristenterapplygoods";

    /** 敏感字库缓存 **/
    public static final String SAVE_SENSITIVE_WORLD = "save_sensitive_world";
    /** 敏感字库版本号 **/
    public static String VerSensiWord = "senswordver";
    /** 我的页数据 **/
    public static final String  SAVE_MY_ACCOUNT_DATA="save_my_account_data";
    /** 是否首次显示娃娃新手引导 **/
    public static final String  IS_SHOW_GUIDE="is_show_guide";
    /** 是否首次显示扭蛋新手引导 **/
    public static final String  IS_SHOW_NIUDAN_GUIDE="is_show_niudan_guide";

    /** 是否第一次进入app **/
    public static String  NEW_FIRST_USE_SHOW_GUIDE="new_first_use_show_guide";
    /** 是否首次显示抓取中的新手引导 **/
    public static String  NEW_FIRST_USE_SHOW_ROOM_CATCH_GUIDE="new_first_use_show_room_catch_guide";

    /**
     * Not final, like the two NEW_FIRST_USE fields above, so its value can be reassigned at
     * runtime.
     */
    public static String  WAWA_TIPS="wawa_tips";


}
