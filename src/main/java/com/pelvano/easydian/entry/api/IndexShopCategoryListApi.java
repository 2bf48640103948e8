/*
 * Fetches the list of ShopType entries from HttpService.indexShopCategoryList with no parameters.
 * The constructor passes false to setCancel and setShowProgress. The class holds no fields, so
 * every instance sends the same request.
 */
package com.pelvano.easydian.entry.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.entry.BaseEntity;
import com.pelvano.easydian.entry.ShopType;
import com.pelvano.easydian.http.HttpService;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import java.util.List;

import rx.Observable;

public class IndexShopCategoryListApi extends BaseEntity<List<ShopType>> {

    public IndexShopCategoryListApi(HttpOnNextListener<List<ShopType>> listener, RxAppCompatActivity rxAppCompatActivity) {
        super(listener, rxAppCompatActivity);
        setCancel(false);
        setShowProgress(false);
    }

    @Override
    public Observable getObservable(HttpService service) {
        return service.indexShopCategoryList();
    }
}
