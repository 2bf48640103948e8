/*
 * Loads a list of Food for one shop through HttpService.hotGoods. It is separate from the hotSale
 * filter in GoodsListApi. The constructor passes false to setCancel and setShowProgress.
 */
package com.pelvano.easydian.entry.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.entry.BaseEntity;
import com.pelvano.easydian.entry.Food;
import com.pelvano.easydian.http.HttpService;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import java.util.List;

import rx.Observable;

public class HotGoodsApi  extends BaseEntity<List<Food>> {
    /**
     * Defaults to 0 and is read only when getObservable builds the call.
     */
    private long shopId;

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public HotGoodsApi(HttpOnNextListener<List<Food>> listener, RxAppCompatActivity rxAppCompatActivity) {
        super(listener, rxAppCompatActivity);
        setCancel(false);
        setShowProgress(false);
    }

    @Override
    public Observable getObservable(HttpService service) {
        return service.hotGoods(shopId);
    }
}
