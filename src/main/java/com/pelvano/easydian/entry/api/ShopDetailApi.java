/*
 * Loads one shop's ShopInfo by passing shopId to HttpService.shopDeatil, with a
 * loading-shop-details dialog title.
 */
package com.pelvano.easydian.entry.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.entry.BaseEntity;
import com.pelvano.easydian.entry.ShopInfo;
import com.pelvano.easydian.http.HttpService;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import rx.Observable;

/**
 * @Description: 商铺明细获取
 */
public class ShopDetailApi extends BaseEntity<ShopInfo> {

    /**
     * A boxed Long with no initializer, so it is null until setShopId is called.
     */
    private Long shopId;

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public ShopDetailApi(HttpOnNextListener listener, RxAppCompatActivity context) {
        super(listener, context);
        super.setDialogTitle("正在加载商店详情...");
    }
    /**
     * Forwards shopId unchanged.
     */
    @Override
    public Observable getObservable(HttpService apiService) {
        return apiService.shopDeatil(shopId);
    }
}
