/*
 * Declares HTTP endpoints as a Retrofit service. Each method maps to one GET request whose
 * arguments become query parameters. Calling a method returns a Call that does nothing until the
 * caller runs it with execute or enqueue. Most responses wrap a typed payload in BaseEntity, while
 * the login variants, getRegions, getAddressList and uploadLog decode straight into their own
 * types. Paths without a leading slash resolve against the base URL the Retrofit instance was
 * built with.
 */
package com.cysalio.module.base;

import com.lljjcoder.bean.City;
import com.cysalio.bean.ActionWrap;
import com.cysalio.bean.AwardWrap;
import com.cysalio.bean.BannerWrap;
import com.cysalio.bean.EggThroughCountInfo;
import com.cysalio.bean.EggThroughInfo;
import com.cysalio.bean.Express;
import com.cysalio.bean.GoodsWrap;
import com.cysalio.bean.HomeTypeWrap;
import com.cysalio.bean.InviteInfo;
import com.cysalio.bean.Logistic;
import com.cysalio.bean.OrderBean;
import com.cysalio.bean.PopupWrap;
import com.cysalio.bean.RankingsEntity;
import com.cysalio.bean.SensitiveBean;
import com.cysalio.bean.SignInfo;
import com.cysalio.bean.StuffWrap;
import com.cysalio.bean.ToyListWrap;
import com.cysalio.bean.ToyTypeWrap;
import com.cysalio.bean.account.Account;
import com.cysalio.bean.account.BaseEntity;
import com.cysalio.bean.account.Data;
import com.cysalio.bean.gashapon.GameBroadCastInfo;
import com.cysalio.bean.gashapon.GashaponBean;
import com.cysalio.bean.gashapon.GashaponLikeInfo;
import com.cysalio.bean.gashapon.GashaponList;
import com.cysalio.bean.gashapon.GashaponPayInfo;
import com.cysalio.bean.gashapon.GashaponRankInfo;
import com.cysalio.bean.gashapon.GashaponRecordBean;
import com.cysalio.bean.gashapon.RoomBaseInfo;
import com.cysalio.bean.gashapon.WinRecordEntity;
import com.cysalio.bean.home.AdInfo;
import com.cysalio.bean.home.EggThroughBaseInfo;
import com.cysalio.bean.lockBean;
import com.cysalio.bean.myinfo.AddressEntity;
import com.cysalio.bean.myinfo.CapsuleShowCentertBean;
import com.cysalio.bean.myinfo.CouponBean;
import com.cysalio.bean.myinfo.LikeListBean;
import com.cysalio.bean.myinfo.MyInfoBean;
import com.cysalio.bean.order.OrderDetailBean;
import com.cysalio.bean.order.OrderRet;
import com.cysalio.bean.search.SearchHots;
import com.cysalio.bean.search.SearchWords;
import com.cysalio.bean.search.SearchWrap;
import com.cysalio.bean.xml.EggShowListBean;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiService {

    /**
     * 短信验证码登录
     */
    @GET("business/user/login")
    Call<Account> login(
            @Query("pushToken") String pushToken,
            @Query("imei") String imei,
            @Query("phone") String phone,
            @Query("verifyCode") String verifyCode,
            @Query("mac") String mac,
            @Query("model") String model);

    /**
     * 第三方登录
     */
    @GET("business/user/login")
    Call<Account> loginThird(
            @Query("token") String token,
            @Query("thirdToken") String thirdToken,
            @Query("thirdType") String thirdType,
            @Query("nickName") String nickName,
            @Query("pushToken") String pushToken,
            @Query("imei") String imei,
            @Query("phone") String phone,
            @Query("verifyCode") String verifyCode,
            @Query("avatar") String avatar,
            @Query("idfa") String idfa,
            @Query("mac") String mac,
            @Query("city") String city,
            @Query("province") String province,
            @Query("country") String country,
            @Query("sex") String sex,
            @Query("model") String model,
            @Query("channelName") String channelName,
            @Query("channelToken") String channelToken
    );


    /**
     * 登陆，参数为map
     */
    @GET("business/user/login")
    Call<Account> loginWithParams(@QueryMap HashMap<String, String> params);

    /**
     * 启动页广告/引导页
     */
    @GET("business/activity/startUpCover")
    Call<BaseEntity<List<AdInfo>>> getStartUpCovers();

    /**
     * 弹框公告
     */
    @GET("business/activity/popupList")
    Call<BaseEntity<PopupWrap>> getPopups();

    /**
     * banner 图
     */
    @GET("business/activity/userBanners")
    Call<BaseEntity<BannerWrap>> getBanners(@Query("position") String postion);

    /**
     * Paged newest list that sends only pageNo, so the page size is chosen by the server.
     */
    @GET("business/capsule/newestList")
    Call<BaseEntity<ToyListWrap>> getNewestToyList(@Query("pageNo") int pageNo);

    /**
     * Takes no arguments and decodes into HomeTypeWrap, unlike the capsule lists that use
     * ToyListWrap.
     */
    @GET("business/capsule/dlmCapsuleList")
    Call<BaseEntity<HomeTypeWrap>> getDlmCapsules();

    /**
     * 热门商品
     */
    @GET("business/capsule/hotList")
    Call<BaseEntity<ToyListWrap>> getHotList();


    /**
     * 设置手机号
     */
    @GET("business/user/settingPhone")
    Call<BaseEntity<JSONObject>> setPhone(@Query("newPhone") String newPhone,
                                          @Query("verifyCode") String verifyCode);

    /**
     * 设置用户头像
     */
    @GET("business/user/settingAvatar")
    Call<BaseEntity<JSONObject>> setAvatar(@Query("avatar") String avatar);

    /**
     * 提交日志
     */
    @GET("log/index")
    Call<JSONObject> uploadLog(@Query("user_id") String userid,
                               @Query("app") String app,
                               @Query("os") String os,
                               @Query("fileid") String fileid);

    /**
     * 敏感字库
     */
    @GET("business/sys/sensitiveWord")
    Call<BaseEntity<SensitiveBean>> getSensitiveWords(@Query("version") String version);

    /**
     * 获取地址的省份，地区，城市
     */
    @GET("business/sys/region")
    Call<City> getRegions();

    /**
     * 获取邮费
     */
    @GET("business/sys/postage")
    Call<BaseEntity<Express>> getPostage();

    /**
     * 修改用户昵称
     */
    @GET("business/user/settingNick")
    Call<BaseEntity<JSONObject>> setNick(@Query("nickName") String nickName);

    /**
     * The session id goes explicitly in the query together with both paging values.
     */
    @GET("business/rank/toRankList")
    Call<BaseEntity<RankingsEntity>> getRankList(@Query("sessionId") String sessionId, @Query("pageNo") int pageNo,
                                                 @Query("pageSize") int pageSize);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, which drops any path
     * segments of the base URL, unlike the relative paths around it. isLastMonth is an int, so it
     * is sent on every call.
     */
    @GET("/business/sign/initSignPage")
    Call<BaseEntity<SignInfo>> getSignInfo(@Query("uuid") String uuid,@Query("isLastMonth") int isLastMonth);

    /**
     * 确定签到，返回获得的奖励
     */
    @GET("business/sign/signIn")
    Call<BaseEntity<AwardWrap>> signIn(@Query("uuid") String uuid);

    /**
     * Paged invite information, and only the page number is sent.
     */
    @GET("business/user/myInviteInfo")
    Call<BaseEntity<InviteInfo>> getInviteInfo(@Query("pageNo") int pageNo);


    /**
     * Fetches a game result keyed by orderNum, the same key cancelOrder uses.
     */
    @GET("business/game/gameResult")
    Call<BaseEntity<GashaponBean>> getGameResult(@Query("orderNum") String orderNum);


    /**
     * Returns the room's RoomBaseInfo. leaveRoom sends the same roomId to the outRoom path.
     */
    @GET("business/capsule/enterRoom")
    Call<BaseEntity<RoomBaseInfo>> enterRoom(@Query("roomId") String roomId);

    /**
     * 离开房间
     */
    @GET("business/capsule/outRoom")
    Call<BaseEntity<JSONObject>> leaveRoom(@Query("roomId") String roomId);

    /**
     * Sends the same request as verifyRoom: same path, same single roomId parameter and same
     * response type.
     */
    @GET("business/capsule/verifyRoom")
    Call<BaseEntity<JSONObject>> checkRoomStatus(@Query("roomId") String roomId);


    /**
     * 获取游戏记录
     */
    @GET("business/record/gameRecord")
    Call<BaseEntity<GashaponRecordBean>> getGameRecords(@Query("pageNo") int pageNo,
                                                        @Query("pageSize") int pageSize);


    /**
     * Identical request to checkRoomStatus.
     */
    @GET("business/capsule/verifyRoom")
    Call<BaseEntity<JSONObject>> verifyRoom(@Query("roomId") String roomId);


    /**
     * 获取战绩
     */
    @GET("business/capsule/roomGameRecord")
    Call<BaseEntity<WinRecordEntity>> getRoomWinRecords(@Query("roomId") String roomId);


    /**
     * Series collection ranking for one room, read from the record path rather than the capsule
     * path.
     */
    @GET("business/record/seriesCollectRank")
    Call<BaseEntity<GashaponRankInfo>> getSeriesRank(@Query("roomId") String roomId);

    /**
     * Sends the room id in the query string and decodes the result into GashaponLikeInfo.
     */
    @GET("business/capsule/like")
    Call<BaseEntity<GashaponLikeInfo>> likeRoom(@Query("roomId") String roomId);

    //喜欢的列表
    @GET("business/capsule/likeList")
    Call<BaseEntity<LikeListBean>> getLikeList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);


    /**
     * 获取游戏中的广播
     */
    @GET("business/capsule/initGameBroadcast")
    Call<BaseEntity<GameBroadCastInfo>> getGameBroadcasts();


    /**
     * 获取猜你喜欢
     */
    @GET("business/capsule/guessLikeList")
    Call<BaseEntity<ToyListWrap>> getGuessLikes(@Query("orderNo") String orderNo);


    /**
     * Counterpart of getNewestToyList that sends no query parameters and returns the same
     * ToyListWrap shape.
     */
    @GET("business/capsule/homeNewest")
    Call<BaseEntity<ToyListWrap>> getHomeNewest();

    /**
     * 获取个人中心信息
     */
    @GET("business/user/myPersonalCenter")
    Call<BaseEntity<MyInfoBean>> getMyInfo();


    /**
     * 领取福利包
     *
     * @param id        福利包id
     */
    @GET("reward/receiveWelfarePackage")
    Call<BaseEntity<String>> receiveWelfare(@Query("sessionId") String sessionId,
                                            @Query("welfareId") int id);


    /**
     * type is passed through as a string filter with pageNo; a null type is dropped from the
     * query.
     */
    @GET("business/order/myOrderList")
    Call<BaseEntity<OrderBean>> getOrderList(@Query("type") String type, @Query("pageNo") int pageNo);

    /**
     * Order details are keyed by orderNo, as in getGuessLikes, while the game-result and cancel
     * calls use orderNum.
     */
    @GET("business/order/orderInfo")
    Call<BaseEntity<OrderDetailBean>> getOrderDetail(@Query("orderNo") String orderNo);

    /**
     * Sends one addressId and returns an untyped JSONObject payload, so callers read its fields by
     * name.
     */
    @GET("business/sys/defaultAddress")
    Call<BaseEntity<JSONObject>> getDefaultAddress(@Query("addressId") String addressId);

    /**
     * 更新地址
     */
    @GET("business/sys/updateAddress")
    Call<BaseEntity<JSONObject>> updateAddress(@Query("addressId") String addressId,
                                               @Query("toname") String toname,
                                               @Query("phone") String phone,
                                               @Query("addr") String addr,
                                               @Query("province") String province,
                                               @Query("city") String city,
                                               @Query("area") String area,
                                               @Query("areaId") String user_id,
                                               @Query("town") String town,
                                               @Query("isDefault") String defaultBtn);

    /**
     * 获取镇街信息
     */
    @GET("business/sys/regionTown")
    Call<BaseEntity<String[]>> getTowns(@Query("areaId") String areaId);

    /**
     * 添加地址
     */
    @GET("business/sys/addAddress")
    Call<BaseEntity<JSONObject>> addAddress(@Query("addressId") String addressId,
                                            @Query("toname") String toname,
                                            @Query("phone") String phone,
                                            @Query("addr") String addr,
                                            @Query("province") String province,
                                            @Query("city") String city,
                                            @Query("area") String area,
                                            @Query("areaId") String areaId,
                                            @Query("town") String town,
                                            @Query("isDefault") String defaultBtn);


    /**
     * 物流信息
     */
    @GET("business/sys/getLogisticsInfo")
    Call<BaseEntity<Logistic>> getLogistics(@Query("sendId") String sendId,
                                            @Query("sendCode") String sendCode);

    /**
     * Capsule ids travel as one string, so several ids must be joined into a single value before
     * the call. The created order comes back as OrderRet.
     */
    @GET("business/order/createOrder")
    Call<BaseEntity<OrderRet>> createOrder(@Query("addressId") String addrId,
                                           @Query("capsuleIds") String capsuleIds);

    /**
     * Lives under the pay path rather than business, and is keyed by orderNum.
     */
    @GET("pay/cancelOrder")
    Call<BaseEntity<JSONObject>> cancelOrder(@Query("orderNum") String orderNum);

    /**
     * 获取活动图标
     */
    @GET("business/activity/getActIconList")
    Call<BaseEntity<ActionWrap>> getActIcons();

    //搜索相关
    @GET("business/search/hotWords")
    Call<BaseEntity<SearchHots>> getHotSearchWords();

    /**
     * The Java parameter roomName is sent under the query key searchName.
     */
    @GET("business/search/searchRoomInfo")
    Call<BaseEntity<SearchWrap>> searchRoom(@Query("searchName") String roomName);

    /**
     * Series lookup by name, decoded into SearchWords.
     */
    @GET("business/search/querySeries")
    Call<BaseEntity<SearchWords>> searchSeries(@Query("name") String name);

    /**
     * 组合商品详情
     */
    @GET("business/product/combinedProductDetail")
    Call<BaseEntity<StuffWrap>> getCombinedDetail(@Query("cpId") String cpId);

    /**
     * Uses the same cpId key as getCombinedDetail but a different path and an untyped JSONObject
     * result.
     */
    @GET("business/product/combineProduct")
    Call<BaseEntity<JSONObject>> getCombineProduct(@Query("cpId") String cpId);

    /**
     * 获取组合商品
     */
    @GET("business/product/combinedProductList")
    Call<BaseEntity<GoodsWrap>> getCombinedProducts(@Query("pageNo") int pageNo);

    /**
     * 获取合成历史
     */
    @GET("business/product/combineRecord")
    Call<BaseEntity<GashaponList>> getCombineRecords(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    //锁定商品
    @GET("business/product/lockProduct")
    Call<BaseEntity<lockBean>> lockProduct(@Query("catchId") String catchId, @Query("isLock") int isLock);

    /**
     * Paged list that sends only pageNo and decodes into EggThroughBaseInfo.
     */
    @GET("business/record/submitProductList")
    Call<BaseEntity<EggThroughBaseInfo>> getSubmitProductList(@Query("pageNo") int pageNo);

    //使用的优惠券列表
    @GET("coupon/availableCoupons")
    Call<BaseEntity<GashaponPayInfo>> getAvailableCoupons();

    /**
     * 获取地址信息
     */
    @GET("business/sys/myAddressList")
    Call<AddressEntity> getAddressList();

    /**
     * 删除地址信息
     */
    @GET("business/sys/delAddress")
    Call<BaseEntity<JSONObject>> deleteAddress(@Query("addressId") String id);

    /**
     * 扭蛋分类
     */
    @GET("business/capsule/capsuleType")
    Call<BaseEntity<ToyTypeWrap>> getToyTypes();

    /**
     * 标签获取扭蛋
     */
    @GET("business/capsule/capsuleList")
    Call<BaseEntity<ToyListWrap>> getCapsuleList(@Query("pageNo") int page, @Query("capsuleType") String type);


    /**
     * 代金券详情
     */
    @GET("coupon/couponList")
    Call<BaseEntity<CouponBean>> getCoupons(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("type") String type);

    //蛋柜展示列表
    @GET("business/product/eggShow")
    Call<BaseEntity<EggShowListBean>> getEggShowList(@Query("show") int show, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 获取过期扭蛋
     */
    @GET("business/record/expiredCapsule")
    Call<BaseEntity<GashaponList>> getExpiredCapsules(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Takes no arguments and decodes into CapsuleShowCentertBean.
     */
    @GET("business/product/eggShowCenter")
    Call<BaseEntity<CapsuleShowCentertBean>> getEggShowCenter();

    /**
     * Sends the session id, page number, page size and an int type on every call.
     * getEggThroughCount reads counts for the same session without paging.
     */
    @GET("business/record/dlmCapsuleGroove")
    Call<BaseEntity<EggThroughInfo>> getEggThroughList(@Query("sessionId")
                                                               String sessionId,@Query("pageNo") int pageNo,
                                                        @Query("pageSize") int pageSize,@Query("type") int type);

    /**
     * Returns the account Data payload inside BaseEntity, not a full Account as the login calls
     * do.
     */
    @GET("business/user/jgBindPhone")
    Call<BaseEntity<Data>> bindJgPhone(@Query("sessionId") String sessionId,
                                            @Query("loginToken") String loginToken,@Query("imei") String imei);

    /**
     * Only the session id is sent.
     */
    @GET("business/record/dlmCapsuleCount")
    Call<BaseEntity<EggThroughCountInfo>> getEggThroughCount(@Query("sessionId") String sessionId);

}
