/*
 * Asks HttpService.boughtGoods for a list of Food for one shop. The shop id must be set before
 * getObservable runs, because the field is read only at that point.
 */
package com.pelvano.easydian.entry.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.entry.BaseEntity;
import com.pelvano.easydian.entry.Food;
import com.pelvano.easydian.http.HttpService;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import java.util.List;

import rx.Observable;

public class BoughtGoodsApi extends BaseEntity<List<Food>> {
    /**
     * Defaults to 0 when setShopId is never called, and 0 is passed to the service unchanged.
     */
    private long shopId;

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public BoughtGoodsApi(HttpOnNextListener<List<Food>> listener, RxAppCompatActivity rxAppCompatActivity) {
        super(listener, rxAppCompatActivity);

        setCancel(false);
        setShowProgress(false);
    }

    @Override
    public Observable getObservable(HttpService service) {
        return service.boughtGoods(shopId);
    }
}
