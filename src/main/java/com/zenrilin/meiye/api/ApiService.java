/*
 * Declares the app's HTTP endpoints as a Retrofit interface whose implementation Retrofit
 * generates. Each method returns an RxJava Observable that sends its request only when subscribed
 * and emits the response parsed into the named model. Paths are relative, so they resolve against
 * the base URL of whichever Retrofit instance creates the service. Calls scoped to the logged-in
 * user carry the token in an App-Token header. Many inputs travel as URL query parameters through
 * @QueryMap, even on POST and PUT, while order and answer submissions send a caller-built JSON
 * RequestBody.
 */
package com.zenrilin.meiye.api;

import com.zenrilin.meiye.model.BaseVo;
import com.zenrilin.meiye.model.NormalVo;
import com.zenrilin.meiye.model.addr.AddrDtlVo;
import com.zenrilin.meiye.model.addr.AddrVo;
import com.zenrilin.meiye.model.addr.dist.DistrictDataVo;
import com.zenrilin.meiye.model.ads.AdinfoVo;
import com.zenrilin.meiye.model.answer.AnswerVo;
import com.zenrilin.meiye.model.award.AwardVo;
import com.zenrilin.meiye.model.award.log.AwardLogVo;
import com.zenrilin.meiye.model.balance.BalanceVo;
import com.zenrilin.meiye.model.balance.log.BalanceLogVo;
import com.zenrilin.meiye.model.bank.CardVo;
import com.zenrilin.meiye.model.cart.CartDataVo;
import com.zenrilin.meiye.model.moments.MomentsVo;
import com.zenrilin.meiye.model.moments.comment.MCommentVo;
import com.zenrilin.meiye.model.order.dtl.OrderDtlVo;
import com.zenrilin.meiye.model.order.pre.OrderPreDataVo;
import com.zenrilin.meiye.model.order.purchase.PurchaseVo;
import com.zenrilin.meiye.model.product.ProductsVo;
import com.zenrilin.meiye.model.product.brand.BrandVo;
import com.zenrilin.meiye.model.product.clas.ClasVo;
import com.zenrilin.meiye.model.product.dtl.ProductDtlVo;
import com.zenrilin.meiye.model.sign.SignVo;
import com.zenrilin.meiye.model.sign.log.SignLogVo;
import com.zenrilin.meiye.model.user.login.LoginVo;
import com.zenrilin.meiye.model.user.profile.ProfileVo;
import com.zenrilin.meiye.model.version.VersionVo;
import com.zenrilin.meiye.model.video.VideoVo;
import com.zenrilin.meiye.model.withdraw.WithdrawHisVo;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiService {

    /**
     * app版本更新
     */
    @GET("api/v1/version/info")
    Observable<VersionVo> fetchVersionInfo(@QueryMap Map<String, String> params);
    
    /**
     * 文件上传
     */
    @Multipart
    @POST("api/v1/files")
    Observable<NormalVo> uploadFile(@Part MultipartBody.Part body);

    /**
     * 用户登陆
     */
    @POST("api/v1/user/verify?operate=login")
    Observable<LoginVo> login(@QueryMap Map<String, String> params); // 登陆

    // 首页
    /**
     * 首页广告
     */
    @GET("api/v1/home/ads")
    Observable<AdinfoVo> fetchHomeAds(@QueryMap Map<String, String> params); // 首页广告

    // 视频
    /**
     * 获取视频列表
     */
    @GET("api/v1/videos")
    Observable<VideoVo> fetchVideos(@QueryMap Map<String, String> params); // 获取视频列表

    /**
     * 视频点击
     */
    @POST("api/v1/videos/{videoId}?operate=hit")
    Observable<NormalVo> hitVideo(@Path("videoId") String id); // 视频点击

    /**
     * 登录用户视频点击
     */
    @POST("api/v1/user/videos/{videoId}?operate=hit")
    Observable<NormalVo> hitUserVideo(@Header("App-Token") String token, @Path("videoId") String id); // 登录用户视频点击

    // 用户
    /**
     * 获取用户信息
     */
    @GET("api/v1/user")
    Observable<ProfileVo> fetchProfile(@Header("App-Token") String token); // 获取用户信息

    /**
     * 助力注册
     */
    @POST("api/v1/user?operate=helpRegister")
    Observable<BaseVo> helpRegister(@Header("App-Token") String token, @QueryMap Map<String, String> params);

    /**
     * 更新用户配置信息
     */
    @POST("api/v1/user")
    Observable<BaseVo> updateUser(@Header("App-Token") String token, @QueryMap Map<String, String> params); // 更新用户设置

    /**
     * 用户实名认证
     */
    @POST("api/v1/user?operate=userAuth")
    Observable<BaseVo> userAuth(@Header("App-Token") String token, @QueryMap Map<String, String> params);

    /**
     * 用户实名信息变更
     */
    @POST("api/v1/user?operate=updateUserAuth")
    Observable<BaseVo> updateUserAuth(@Header("App-Token") String token, @QueryMap Map<String, String> params); // 用户实名信息变更

    /**
     * 修改登陆密码
     */
    @POST("api/v1/user?operate=changePassword")
    Observable<BaseVo> changePassword(@Header("App-Token") String token, @QueryMap Map<String, String> params); // 修改登陆密码

    /**
     * 用户提现
     */
    @POST("api/v1/user/deposit")
    Observable<BaseVo> deposit(@Header("App-Token") String token, @QueryMap Map<String, String> params); // 提现申请

    /**
     * 中奖记录
     */
    @GET("api/v1/user/awardsLog")
    Observable<AwardLogVo> fetchAwardLogs(@Header("App-Token") String token); // 获取中奖记录

    /**
     * 用户奖品列表
     */
    @GET("api/v1/user/awards")
    Observable<AwardVo> fetchAwards(@Header("App-Token") String token); // 获取用户奖品列表

    /**
     * 用户转盘
     */
    @GET("api/v1/user/rotary")
    Observable<NormalVo> fetchRotary(@Header("App-Token") String token); // 获取转盘信息

    /**
     * 签到记录
     */
    @GET("api/v1/user/signIn")
    Observable<SignLogVo> fetchSignLog(@Header("App-Token") String token, @QueryMap Map<String, String> params); // 获取签到记录

    /**
     * 用户签到
     */
    @POST("api/v1/user/signIn")
    Observable<SignVo> signIn(@Header("App-Token") String token); // 用户签到

    /**
     * 提现取消
     */
    @POST("api/v1/user/deposit/abolish")
    Observable<BaseVo> abolishDeposit(@Header("App-Token") String token, @QueryMap Map<String, String> params);

    /**
     * 提现纪录
     */
    @GET("api/v1/user/deposit/inquire")
    Observable<WithdrawHisVo> fetchDepositHistory(@Header("App-Token") String token); // 提现纪录

    /**
     * 账户明细
     */
    @GET("api/v1/user/accounts/logs")
    Observable<BalanceLogVo> fetchAccountLogs(@Header("App-Token") String token, @QueryMap Map<String, String> params); // 获取账户明细列表

    // 朋友圈
    /**
     * 发表朋友圈
     */
    @POST("api/v1/user/moments?operate=add")
    Observable<BaseVo> addMoment(@Header("App-Token") String token, @Query("momentImgs") String[] momentImgs, @QueryMap Map<String, String> params); // 添加用户朋友圈

    /**
     * 发表朋友圈评论
     */
    @POST("api/v1/user/moments/{momentId}/answers?operate=add")
    Observable<BaseVo> addMomentComment(@Header("App-Token") String token, @Path("momentId") String id, @Query("content") String content); // 添加朋友圈评论

    /**
     * 分享的朋友圈
     */
    @GET("api/v1/moments")
    Observable<MomentsVo> fetchMoments(@QueryMap Map<String, String> params); // 获取朋友圈列表

    /**
     * 获取朋友圈评说
     */
    @GET("api/v1/moments/{momentId}/answers")
    Observable<MCommentVo> fetchMomentComments(@Path("momentId") String id, @QueryMap Map<String, String> params); // 获取分享评论列表

    // 地址
    /**
     * 获取用户地址
     */
    @GET("api/v1/user/addresses")
    Observable<AddrVo> fetchAddresses(@Header("App-Token") String token); // 获取用户地址列表

    /**
     * 获取用户地址
     */
    @GET("api/v1/user/addresses/{infoId}")
    Observable<AddrDtlVo> fetchAddressInfo(@Header("App-Token") String token, @Path("infoId") String id); // 获取用户地址



    /**
     * Delete, add and update of an address share one collection path. The {addressId} segment is
     * filled from id, so the same id value must be passed to deleteAddress and updateAddress.
     */
    @DELETE("api/v1/user/addresses/{addressId}")
    Observable<BaseVo> deleteAddress(@Header("App-Token") String token, @Path("addressId") String id); // 删除用户地址

    @POST("api/v1/user/addresses")
    Observable<BaseVo> addAddress(@Header("App-Token") String token, @QueryMap Map<String, String> params); // 添加用户地址

    /**
     * The id goes in the path and the changed fields go in the query string, with the same keys
     * that addAddress takes.
     */
    @PUT("api/v1/user/addresses/{addressId}")
    Observable<BaseVo> updateAddress(@Header("App-Token") String token, @Path("addressId") String id, @QueryMap Map<String, String> params); // 更新用户地址

    // 区域
    @GET("api/v1/regions/provinces")
    Observable<DistrictDataVo> fetchProvinces(); // 查找省份列表数据

    @GET("api/v1/regions/cities")
    Observable<DistrictDataVo> fetchCities(@Query("parentId") String id);// 查找城市列表数据

    /**
     * Returns the same model as provinces and cities, so one parser handles all three levels.
     */
    @GET("api/v1/regions/districts")
    Observable<DistrictDataVo> fetchDistricts(@Query("parentId") String id);// 查找区域列表数据

    // 答题
    @GET("api/v1/user/answer")
    Observable<AnswerVo> fetchAnswers(@Header("App-Token") String token);

    /**
     * The annotation sets a JSON content type and the caller-built RequestBody is sent as is, with
     * no converter in between.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/v1/user/answer/submit")
    Observable<NormalVo> submitAnswer(@Header("App-Token") String token, @Body RequestBody body); // 提交答案

    // 商品
    @GET("api/v1/products/classes")
    Observable<ClasVo> fetchClasses(); // 获取所有商品分类

    /**
     * With no filters this is the same GET that searchBrands sends with an empty map.
     */
    @GET("api/v1/products/brands")
    Observable<BrandVo> fetchBrands(); // 获取品牌列表

    /**
     * Uses the same path as fetchBrands. The search keys are whatever the caller puts in params.
     */
    @GET("api/v1/products/brands")
    Observable<BrandVo> searchBrands(@QueryMap Map<String, String> params); // 查找品牌列表

    /**
     * Anonymous product detail. fetchProductDetail reads the same model through the user path with
     * a token.
     */
    @GET("api/v1/products/{productId}")
    Observable<ProductDtlVo> fetchProductById(@Path("productId") String id); // 获取商品详情

    /**
     * Any paging, sorting or filter keys come entirely from params, and an empty map lists
     * products without them.
     */
    @GET("api/v1/products")
    Observable<ProductsVo> searchProducts(@QueryMap Map<String, String> params); // 查找商品列表

    /**
     * The user-scoped product list returns the same ProductsVo model as searchProducts.
     */
    @GET("api/v1/user/products")
    Observable<ProductsVo> fetchUserProducts(@Header("App-Token") String token, @QueryMap Map<String, String> params); // 获取用户商品列表

    /**
     * Takes the same productId path form as fetchProductById but is scoped to the user and sends
     * the token.
     */
    @GET("api/v1/user/products/{productId}")
    Observable<ProductDtlVo> fetchProductDetail(@Header("App-Token") String token, @Path("productId") String id); // 获取用户商品详情

    // 银行卡
    @GET("api/v1/user/card")
    Observable<CardVo> fetchCard(@Header("App-Token") String token);

    /**
     * Card fields are sent as query parameters on a POST.
     */
    @POST("api/v1/user/card/add")
    Observable<BaseVo> addCard(@Header("App-Token") String token, @QueryMap Map<String, String> params); // 添加用户银行卡信息

    /**
     * The card id travels as an id query parameter on a POST, not as a path segment or a DELETE.
     */
    @POST("api/v1/user/card/del")
    Observable<BaseVo> deleteCard(@Header("App-Token") String token, @Query("id") String id); // 删除用户银行卡信息

    // 消费订单
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/v1/user/order/consumption?operate=confirm")
    Observable<OrderPreDataVo> confirmConsumptionOrder(@Header("App-Token") String token, @Body RequestBody body); // 确认消费订单

    /**
     * confirmConsumptionOrder returns pre-order data (OrderPreDataVo) for the same JSON body
     * shape, while this submission returns only a BaseVo.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/v1/user/order/consumption")
    Observable<BaseVo> submitConsumptionOrder(@Header("App-Token") String token, @Body RequestBody body); // 提交消费订单

    /**
     * Cancelling a consumption order returns the updated order detail, whereas cancelPurchaseOrder
     * returns only a BaseVo.
     */
    @POST("api/v1/user/order/consumption/{orderId}?operate=cancel")
    Observable<OrderDtlVo> cancelConsumptionOrder(@Header("App-Token") String token, @Path("orderId") String id); // 取消消费订单

    /**
     * Same order path as cancel and receive, with operate=payConfirm selecting the action and no
     * other body or query.
     */
    @POST("api/v1/user/order/consumption/{orderId}?operate=payConfirm")
    Observable<BaseVo> confirmPayment(@Header("App-Token") String token, @Path("orderId") String id); // 确认消费订单已付款

    /**
     * Uses operate=receiveConfirm, while the purchase side uses operate=receive for the same kind
     * of step.
     */
    @POST("api/v1/user/order/consumption/{orderId}?operate=receiveConfirm")
    Observable<BaseVo> confirmReceiveConsumption(@Header("App-Token") String token, @Path("orderId") String id); // 用户确认收货

    /**
     * Detail of one of the buyer's own consumption orders. fetchStoreOrder reads an order from the
     * store owner's side.
     */
    @GET("api/v1/user/order/consumption/{orderId}")
    Observable<OrderDtlVo> fetchConsumptionOrder(@Header("App-Token") String token, @Path("orderId") String id); // 获取用户消费订单信息

    /**
     * Returns the same PurchaseVo list model as the purchase-order list. Paging or status keys
     * come from params.
     */
    @GET("api/v1/user/order/consumption")
    Observable<PurchaseVo> fetchConsumptionOrders(@Header("App-Token") String token, @QueryMap Map<String, String> params); // 获取用户消费订单列表

    /**
     * The store-owner list sits under /store and uses the same list model and query style as the
     * buyer list.
     */
    @GET("api/v1/user/order/consumption/store")
    Observable<PurchaseVo> fetchStoreOrders(@Header("App-Token") String token, @QueryMap Map<String, String> params); // 店主获取消费订单列表

    /**
     * The same OrderDtlVo as fetchConsumptionOrder, read through the store path.
     */
    @GET("api/v1/user/order/consumption/store/{orderId}")
    Observable<OrderDtlVo> fetchStoreOrder(@Header("App-Token") String token, @Path("orderId") String id); // 获取店主消费订单信息

    // 采购订单
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/v1/user/order/purchase?operate=confirm")
    Observable<OrderPreDataVo> confirmPurchaseOrder(@Header("App-Token") String token, @Body RequestBody body); // 确认采购订单

    /**
     * Purchase orders mirror consumption orders, with a list, a detail, cancel, receive and a JSON
     * submit.
     */
    @GET("api/v1/user/order/purchase")
    Observable<PurchaseVo> fetchPurchaseOrders(@Header("App-Token") String token, @QueryMap Map<String, String> params); // 获取采购订单列表

    /**
     * Reads a purchase order by id and returns the OrderDtlVo model that consumption orders also
     * use.
     */
    @GET("api/v1/user/order/purchase/{orderId}")
    Observable<OrderDtlVo> fetchOrderDetail(@Header("App-Token") String token, @Path("orderId") String id); // 获取采购订单详情

    /**
     * Cancelling a purchase order returns only a BaseVo status.
     */
    @POST("api/v1/user/order/purchase/{orderId}?operate=cancel")
    Observable<BaseVo> cancelPurchaseOrder(@Header("App-Token") String token, @Path("orderId") String id); // 取消采购订单

    /**
     * operate=receive on the purchase order path marks it received.
     */
    @POST("api/v1/user/order/purchase/{orderId}?operate=receive")
    Observable<BaseVo> receiveOrder(@Header("App-Token") String token, @Path("orderId") String id); // 确认订单收货

    /**
     * Submits the JSON body built by the caller. The confirm call with operate=confirm shares the
     * same body type and returns pre-order data instead.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/v1/user/order/purchase")
    Observable<BaseVo> submitPurchaseOrder(@Header("App-Token") String token, @Body RequestBody body); // 提交采购订单

    // 采购购物车
    @GET("api/v1/user/purchase/carts")
    Observable<CartDataVo> fetchPurchaseCarts(@Header("App-Token") String token); // 获取采购购物车列表

    /**
     * Purchase-cart items are added through query parameters.
     */
    @POST("api/v1/user/purchase/carts")
    Observable<BaseVo> addPurchaseCart(@Header("App-Token") String token, @QueryMap Map<String, String> params); // 添加采购购物车

    /**
     * quantity is passed as a String query value, so the caller formats the number.
     */
    @PUT("api/v1/user/purchase/carts/{cartId}")
    Observable<BaseVo> updatePurchaseCart(@Header("App-Token") String token, @Path("cartId") String id, @Query("quantity") String num); // 更新采购购物车

    /**
     * The cart id goes in a cartId query parameter on DELETE, not in the path as it does for the
     * PUT update.
     */
    @DELETE("api/v1/user/purchase/carts")
    Observable<BaseVo> deletePurchaseCart(@Header("App-Token") String token, @Query("cartId") String id); // 删除采购购物车

    // 购物车
    @GET("api/v1/user/carts")
    Observable<CartDataVo> fetchCarts(@Header("App-Token") String token); // 获取购物车列表

    /**
     * The ordinary cart mirrors the purchase cart endpoint for endpoint, under user/carts.
     */
    @POST("api/v1/user/carts")
    Observable<BaseVo> addCart(@Header("App-Token") String token, @QueryMap Map<String, String> params); // 添加购物车

    /**
     * Same as updatePurchaseCart. A null quantity drops the parameter from the URL.
     */
    @PUT("api/v1/user/carts/{cartId}")
    Observable<BaseVo> updateCart(@Header("App-Token") String token, @Path("cartId") String id, @Query("quantity") String quantity); // 更新购物车

    /**
     * As with the purchase cart, the id is passed as a cartId query parameter rather than in the
     * path.
     */
    @DELETE("api/v1/user/carts")
    Observable<BaseVo> deleteCart(@Header("App-Token") String token, @Query("cartId") String id); // 删除我的购物车

    // 余额明细
    @GET("api/v1/user/accounts")
    Observable<BalanceVo> fetchAccounts(@Header("App-Token") String token);

    /**
     * Same path as fetchAccounts plus accountType. A null accountType is left out, making the
     * request identical to fetchAccounts.
     */
    @GET("api/v1/user/accounts")
    Observable<BalanceVo> fetchAccountBalance(@Header("App-Token") String token, @Query("accountType") String accountType);

}
