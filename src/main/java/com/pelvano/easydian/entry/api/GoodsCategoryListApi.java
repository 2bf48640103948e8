/*
 * Loads the list of FoodType categories for one shop through HttpService.goodsCategoryList. The
 * constructor passes false to setCancel and setShowProgress.
 */
package com.pelvano.easydian.entry.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.entry.BaseEntity;
import com.pelvano.easydian.entry.FoodType;
import com.pelvano.easydian.http.HttpService;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import java.util.List;

import rx.Observable;

public class GoodsCategoryListApi extends BaseEntity<List<FoodType>> {
    /**
     * Defaults to 0 and is read only in getObservable, so set it before the request is built.
     */
    private long shopId;

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public GoodsCategoryListApi(HttpOnNextListener<List<FoodType>> listener, RxAppCompatActivity rxAppCompatActivity) {
        super(listener, rxAppCompatActivity);
        setCancel(false);
        setShowProgress(false);
    }

    @Override
    public Observable getObservable(HttpService service) {
        return service.goodsCategoryList(shopId);
    }
}
