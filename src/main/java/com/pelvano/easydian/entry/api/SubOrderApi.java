/*
 * Submits an order and returns OrderTrade. The setters fill the shop, qrCodeValue, address,
 * amount, product and delivery values. getObservable copies them into a string query map, leaving
 * out optional ones that are empty or zero, logs it as JSON and passes it to HttpService.subOrder.
 */
package com.pelvano.easydian.entry.api;

import android.util.Log;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.entry.BaseEntity;
import com.pelvano.easydian.entry.OrderTrade;
import com.pelvano.easydian.http.HttpService;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;

/**
 * @Description: 提交订单
 */
public class SubOrderApi extends BaseEntity<OrderTrade> {

    /**
     * A userAddressId of 0 and an empty qrCodeValue or deliveryTime mean "not given", and those
     * keys are left out of the request.
     */
    private long shopId;
    private String qrCodeValue;
    private long userAddressId;
    /**
     * A double, sent in Java's default text form, so 12.5 becomes "12.5" and 10 becomes "10.0".
     */
    private double payMoney;
    private String productData;
    private int orderCategory;
    private int mealsNum;
    private String buyerMark;
    private String deliveryTime;

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public void setQrCodeValue(String qrCodeValue) {
        this.qrCodeValue = qrCodeValue;
    }

    public void setUserAddressId(long userAddressId) {
        this.userAddressId = userAddressId;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public void setProductData(String productData) {
        this.productData = productData;
    }

    public void setOrderCategory(int orderCategory) {
        this.orderCategory = orderCategory;
    }

    public void setMealsNum(int mealsNum) {
        this.mealsNum = mealsNum;
    }

    public void setBuyerMark(String buyerMark) {
        this.buyerMark = buyerMark;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public SubOrderApi(HttpOnNextListener listener, RxAppCompatActivity context) {
        super(listener, context);
        // Clears the cancel and show-progress flags and sets no dialog title.
        super.setCancel(false);
        super.setShowProgress(false);
    }

    @Override
    public Observable getObservable(HttpService apiService) {
        Map<String, String> mapQuery = new HashMap<>();
        mapQuery.put("shopId", shopId + "");
        if (!qrCodeValue.isEmpty()) mapQuery.put("qrCodeValue", qrCodeValue);
        // Example: userAddressId 0 omits the key, while 42 sends "42".
        if (userAddressId != 0) mapQuery.put("userAddressId", userAddressId + "");
        mapQuery.put("payMoney", payMoney + "");
        // productData and buyerMark are always put, as given, even when empty.
        mapQuery.put("productData", productData);
        mapQuery.put("orderCategory", orderCategory + "");
        mapQuery.put("mealsNum", mealsNum + "");
        mapQuery.put("buyerMark", buyerMark);
        if (!deliveryTime.isEmpty()) mapQuery.put("deliveryTime", deliveryTime);
        // Logs the whole map as JSON under the same tag ShopListApi uses, before building the
        // Observable.
        Log.i("RentMeRequest{}", new JSONObject(mapQuery).toString());
        return apiService.subOrder(mapQuery);
    }
}
