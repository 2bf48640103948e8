/*
 * Declares the back-end calls as a Retrofit interface. HttpManager.getService creates its
 * implementation against the base URL taken from the "easydian.server" property or the default, so
 * each @POST path is resolved relative to that URL. It also wraps the implementation in a proxy
 * that copies each @FieldMap argument without its null keys and values. An api class such as
 * BanderCaptchaApi calls one method from getObservable; HttpManager subscribes on an io thread,
 * maps the answer through the api class and reports to its listener. No method carries session
 * data itself: SessionInterceptor adds the sessionId and userId headers while a user is logged in.
 */
package com.pelvano.easydian.http;

import com.pelvano.easydian.entry.Ads;
import com.pelvano.easydian.entry.Cart;
import com.pelvano.easydian.entry.Comment;
import com.pelvano.easydian.entry.Food;
import com.pelvano.easydian.entry.FoodType;
import com.pelvano.easydian.entry.ImageCaptcha;
import com.pelvano.easydian.entry.LoginInfo;
import com.pelvano.easydian.entry.Order;
import com.pelvano.easydian.entry.OrderTrade;
import com.pelvano.easydian.entry.Pay;
import com.pelvano.easydian.entry.ShopInfo;
import com.pelvano.easydian.entry.ShopType;
import com.pelvano.easydian.entry.Table;
import com.pelvano.easydian.entry.UserAddress;
import com.pelvano.easydian.entry.UserInfo;
import com.pelvano.ymhttp.entry.BaseResultEntity;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Observable;

/**
 * Every call of the back end, one path each. Parameters go as form fields named as in the api
 * classes (a null value is left out); calls without parameters post an empty body. Each answer is
 * a BaseResultEntity whose data is the api class's result type.
 */
public interface HttpService {

    // ---- index and shops

    @POST("Index_backgroundImg")
    Observable<BaseResultEntity<List<Ads>>> backgroundImg();

    @POST("Shop_categoryList")
    Observable<BaseResultEntity<List<ShopType>>> indexShopCategoryList();

    /**
     * Fields: shopCategoryId, searchWords, longitude, latitude, synthesisOrderType,
     * nearbyOrderType, salesVolumeOrderType, isApp, edcfuncTags (optional), pageNo.
     */
    @FormUrlEncoded
    @POST("Shop_list")
    Observable<BaseResultEntity<List<ShopInfo>>> shopList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Shop_detail")
    Observable<BaseResultEntity<ShopInfo>> shopDeatil(@Field("shopId") Long shopId);

    // ---- goods

    @FormUrlEncoded
    @POST("Goods_categoryList")
    Observable<BaseResultEntity<List<FoodType>>> goodsCategoryList(@Field("shopId") long shopId);

    /**
     * Fields: shopId, goodsCategoryId (optional), hotSale (optional), pageNo, row.
     */
    @FormUrlEncoded
    @POST("Goods_list")
    Observable<BaseResultEntity<List<Food>>> goodsList(@FieldMap Map<String, String> map);

    /**
     * A primitive long id such as this shopId is always sent as its decimal text, e.g. 12 becomes
     * shopId=12. A caller cannot leave it out.
     */
    @FormUrlEncoded
    @POST("Goods_hotGoods")
    Observable<BaseResultEntity<List<Food>>> hotGoods(@Field("shopId") long shopId);

    /**
     * Takes the same single shopId field as hotGoods and answers with the same List<Food> shape,
     * so a caller can parse both results the same way.
     */
    @FormUrlEncoded
    @POST("Goods_boughtGoods")
    Observable<BaseResultEntity<List<Food>>> boughtGoods(@Field("shopId") long shopId);

    // ---- comments

    @FormUrlEncoded
    @POST("Comment_count")
    Observable<BaseResultEntity<Integer>> commentsCount(@Field("shopId") long shopId);

    /**
     * pageNo is a primitive int, so it is always sent together with shopId. The value paging
     * starts from is left to callers.
     */
    @FormUrlEncoded
    @POST("Comment_list")
    Observable<BaseResultEntity<List<Comment>>> commentsList(@Field("shopId") long shopId,
                                                             @Field("pageNo") int pageNo);

    /**
     * shopScore is a float and goes as its Float.toString text, e.g. 4.5f becomes shopScore=4.5.
     * images is a single String field, so whatever image URLs the caller sends travel as one
     * value, and a null images is left out of the form.
     */
    @FormUrlEncoded
    @POST("Comment_add")
    Observable<BaseResultEntity<BaseResultEntity>> addComment(@Field("tradeNo") String tradeNo,
                                                              @Field("content") String content,
                                                              @Field("shopScore") float shopScore,
                                                              @Field("images") String images);

    // ---- cart

    @FormUrlEncoded
    @POST("Cart_detail")
    Observable<BaseResultEntity<Cart>> cartDetail(@Field("shopId") long shopId,
                                                  @Field("qrCodeValue") String qrCodeValue);

    /**
     * Fields: shoppingCartId, shoppingCartDetailId (optional), goodsId, productId, buyCount,
     * specDesc. The data is the cart line's id.
     */
    @FormUrlEncoded
    @POST("Cart_updateToCart")
    Observable<BaseResultEntity<Long>> updateToCart(@FieldMap Map<String, String> map);

    /**
     * Fields: shoppingCartId, shoppingCartDetailId (optional), setEmpty.
     */
    @FormUrlEncoded
    @POST("Cart_delToCart")
    Observable<BaseResultEntity<BaseResultEntity>> delToCart(@FieldMap Map<String, String> map);

    /**
     * Unlike cartDetail, this takes only qrCodeValue and answers with a Table instead of a Cart.
     * The method name repeats the path exactly.
     */
    @FormUrlEncoded
    @POST("Cart_updateToContinue")
    Observable<BaseResultEntity<Table>> Cart_updateToContinue(@Field("qrCodeValue") String qrCodeValue);

    // ---- orders

    /**
     * Fields: shopId, qrCodeValue (optional), userAddressId (optional), payMoney, productData,
     * orderCategory, mealsNum, buyerMark, deliveryTime (optional).
     */
    @FormUrlEncoded
    @POST("Order_subOrder")
    Observable<BaseResultEntity<OrderTrade>> subOrder(@FieldMap Map<String, String> map);

    /**
     * Fields: isApp, orderStatus (optional), pageNo.
     */
    @FormUrlEncoded
    @POST("Order_myOrders")
    Observable<BaseResultEntity<List<Order>>> myOrders(@FieldMap Map<String, String> map);

    /**
     * Order_detail and Order_detailById answer with the same Order shape. One looks the order up
     * by its String tradeNo, the other by the numeric mallOrderId, so a screen holding either key
     * can load it.
     */
    @FormUrlEncoded
    @POST("Order_detail")
    Observable<BaseResultEntity<Order>> myOrdersDetail(@Field("tradeNo") String tradeNo);

    /**
     * mallOrderId is a primitive long, so it is always posted. Unlike a null tradeNo in
     * myOrdersDetail, it cannot be dropped from the form.
     */
    @FormUrlEncoded
    @POST("Order_detailById")
    Observable<BaseResultEntity<Order>> myOrdersDetailId(@Field("mallOrderId") long mallOrderId);

    /**
     * The data is itself typed BaseResultEntity<String>, so after the outer entity is unwrapped,
     * the inner one still has to be read by whoever handles the result. The form field name comes
     * from this annotation string, so changing its spelling changes what is sent.
     */
    @FormUrlEncoded
    @POST("Order_cancelOrder")
    Observable<BaseResultEntity<BaseResultEntity<String>>> cancelOrder(@Field("tradeNo") String tradeNo,
                                                                       @Field("cancelReson") String cancelReson);

    /**
     * The data is parsed into a raw BaseResultEntity, so anything nested inside it has no declared
     * type for Gson to convert to.
     */
    @FormUrlEncoded
    @POST("Order_confirmOrder")
    Observable<BaseResultEntity<BaseResultEntity>> confirmOrder(@Field("tradeNo") String tradeNo);

    /**
     * Posts the same single tradeNo field as confirmOrder and Order_applyBack; the three differ
     * only in path.
     */
    @FormUrlEncoded
    @POST("Order_buyAgain")
    Observable<BaseResultEntity<BaseResultEntity>> buyAgain(@Field("tradeNo") String tradeNo);

    /**
     * This method name repeats its path, while confirmOrder and buyAgain drop the Order_ prefix.
     * Both styles work because Retrofit reads only the annotation.
     */
    @FormUrlEncoded
    @POST("Order_applyBack")
    Observable<BaseResultEntity<BaseResultEntity>> Order_applyBack(@Field("tradeNo") String tradeNo);

    /**
     * type is a primitive int and is always sent alongside tradeNo and content. A null tradeNo or
     * content String is left out of the form.
     */
    @FormUrlEncoded
    @POST("Order_test")
    Observable<BaseResultEntity<BaseResultEntity>> test(@Field("tradeNo") String tradeNo,
                                                        @Field("type") int type,
                                                        @Field("content") String content);

    /**
     * The data is a Pay object for the order named by tradeNo; no other call here answers with a
     * Pay.
     */
    @FormUrlEncoded
    @POST("Pay_userPayApi")
    Observable<BaseResultEntity<Pay>> Pay_userPayApi(@Field("tradeNo") String tradeNo);

    // ---- addresses

    @POST("Address_list")
    Observable<BaseResultEntity<List<UserAddress>>> myAddressList();

    /**
     * longitude and latitude are passed as Strings, so the caller chooses their text form, e.g.
     * "121.47". sex is a primitive int and is always posted.
     */
    @FormUrlEncoded
    @POST("Address_add")
    Observable<BaseResultEntity<BaseResultEntity>> addAddress(@Field("name") String name,
                                                              @Field("address") String address,
                                                              @Field("doorNum") String doorNum,
                                                              @Field("phone") String phone,
                                                              @Field("longitude") String longitude,
                                                              @Field("latitude") String latitude,
                                                              @Field("sex") int sex);

    /**
     * Takes the same seven fields as addAddress, in the same order, after a leading userAddressId.
     * A field added to the address form therefore has to be added to both methods.
     */
    @FormUrlEncoded
    @POST("Address_update")
    Observable<BaseResultEntity<BaseResultEntity>> updateAddress(@Field("userAddressId") long userAddressId,
                                                                 @Field("name") String name,
                                                                 @Field("address") String address,
                                                                 @Field("doorNum") String doorNum,
                                                                 @Field("phone") String phone,
                                                                 @Field("longitude") String longitude,
                                                                 @Field("latitude") String latitude,
                                                                 @Field("sex") int sex);

    /**
     * userAddressId is the same primitive long key that updateAddress takes, so it is always
     * present in the form.
     */
    @FormUrlEncoded
    @POST("Address_delete")
    Observable<BaseResultEntity<BaseResultEntity>> delAddress(@Field("userAddressId") long userAddressId);

    // ---- users

    @FormUrlEncoded
    @POST("User_login")
    Observable<BaseResultEntity<LoginInfo>> login(@Field("userName") String userName,
                                                  @Field("passWord") String passWord,
                                                  @Field("device") String device,
                                                  @Field("deviceSysVersion") String deviceSysVersion,
                                                  @Field("deviceCode") String deviceCode,
                                                  @Field("channelId") String channelId,
                                                  @Field("usePl") Integer usePl,
                                                  @Field("appVersion") String appVersion);

    /**
     * Unlike login, usePl here is a primitive int and always posted, while login's Integer usePl
     * is dropped from the form when null.
     */
    @FormUrlEncoded
    @POST("User_loginByUnion")
    Observable<BaseResultEntity<LoginInfo>> loginByUnion(@Field("openId") String openId,
                                                         @Field("unionId") String unionId,
                                                         @Field("unionNick") String unionNick,
                                                         @Field("unionImage") String unionImage,
                                                         @Field("unionSex") int unionSex,
                                                         @Field("unionType") int unionType,
                                                         @Field("device") String device,
                                                         @Field("deviceSysVersion") String deviceSysVersion,
                                                         @Field("deviceCode") String deviceCode,
                                                         @Field("channelId") String channelId,
                                                         @Field("usePl") int usePl,
                                                         @Field("appVersion") String appVersion);

    /**
     * Sends the same twelve fields as loginByUnion plus userName and captcha, and answers with the
     * same LoginInfo shape.
     */
    @FormUrlEncoded
    @POST("User_registByUnion")
    Observable<BaseResultEntity<LoginInfo>> registByUnion(@Field("openId") String openId,
                                                          @Field("unionId") String unionId,
                                                          @Field("unionNick") String unionNick,
                                                          @Field("unionImage") String unionImage,
                                                          @Field("unionSex") int unionSex,
                                                          @Field("unionType") int unionType,
                                                          @Field("device") String device,
                                                          @Field("deviceSysVersion") String deviceSysVersion,
                                                          @Field("deviceCode") String deviceCode,
                                                          @Field("channelId") String channelId,
                                                          @Field("usePl") int usePl,
                                                          @Field("appVersion") String appVersion,
                                                          @Field("userName") String userName,
                                                          @Field("captcha") String captcha);

    /**
     * Posts no fields. Without a stored sessionId the interceptor adds no headers either, so the
     * request then reaches the server with neither form data nor session headers.
     */
    @POST("User_loginOut")
    Observable<BaseResultEntity<BaseResultEntity>> loginOut();

    /**
     * Sends the same userName, passWord and captcha fields as findPassWord; the two differ only in
     * path.
     */
    @FormUrlEncoded
    @POST("User_regist")
    Observable<BaseResultEntity<BaseResultEntity>> regist(@Field("userName") String userName,
                                                          @Field("passWord") String passWord,
                                                          @Field("captcha") String captcha);

    /**
     * registCaptcha, findPassCaptcha and banderCaptcha share one signature, so their requests
     * differ only in path.
     */
    @FormUrlEncoded
    @POST("User_registCaptcha")
    Observable<BaseResultEntity<BaseResultEntity>> registCaptcha(@Field("userName") String userName,
                                                                 @Field("imageCaptchaToken") String imageCaptchaToken,
                                                                 @Field("imageCaptchaCode") String imageCaptchaCode);

    @FormUrlEncoded
    @POST("User_findPassCaptcha")
    Observable<BaseResultEntity<BaseResultEntity>> findPassCaptcha(@Field("userName") String userName,
                                                                   @Field("imageCaptchaToken") String imageCaptchaToken,
                                                                   @Field("imageCaptchaCode") String imageCaptchaCode);

    /**
     * BanderCaptchaApi starts its three values as empty strings, so through it all three fields
     * are always sent, empty when unset. A null passed to this method directly would drop that
     * field instead.
     */
    @FormUrlEncoded
    @POST("User_banderCaptcha")
    Observable<BaseResultEntity<BaseResultEntity>> banderCaptcha(@Field("userName") String userName,
                                                                 @Field("imageCaptchaToken") String imageCaptchaToken,
                                                                 @Field("imageCaptchaCode") String imageCaptchaCode);

    /**
     * A null passWord or captcha is left out of the form instead of being sent empty.
     */
    @FormUrlEncoded
    @POST("User_findPassWord")
    Observable<BaseResultEntity<BaseResultEntity>> findPassWord(@Field("userName") String userName,
                                                                @Field("passWord") String passWord,
                                                                @Field("captcha") String captcha);

    /**
     * Posts no fields; the only per-user data in the request is the pair of headers the
     * interceptor adds.
     */
    @POST("User_info")
    Observable<BaseResultEntity<UserInfo>> userInfo();

    /**
     * A null headLogo or nickName is left out of the form, so either one can be sent alone.
     */
    @FormUrlEncoded
    @POST("User_modifyMyInfo")
    Observable<BaseResultEntity<BaseResultEntity>> modifyMyInfo(@Field("headLogo") String headLogo,
                                                                @Field("nickName") String nickName);

    /**
     * rePassWord is posted alongside passWord; nothing in this interface checks that the two
     * match.
     */
    @FormUrlEncoded
    @POST("User_modifyPass")
    Observable<BaseResultEntity<BaseResultEntity>> modifyPass(@Field("oldPassWord") String oldPassWord,
                                                              @Field("passWord") String passWord,
                                                              @Field("rePassWord") String rePassWord);

    /**
     * The only captcha call without fields: unlike registCaptcha and the other code requests, it
     * takes no userName and posts a plain body.
     */
    @POST("Captcha_image")
    Observable<BaseResultEntity<ImageCaptcha>> findImageCaptcha();

    // ---- images

    /**
     * Stores one uploaded image; the data is its URL.
     */
    @Multipart
    @POST("Image_upload")
    Observable<BaseResultEntity<String>> uploadImage(@Part MultipartBody.Part file);
}
