/*
 * Asks HttpService.commentsCount for an Integer count of comments on one shop. The constructor
 * passes false to setCancel and setShowProgress.
 */
package com.pelvano.easydian.entry.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.entry.BaseEntity;
import com.pelvano.easydian.http.HttpService;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import rx.Observable;

public class CommentsCountApi extends BaseEntity<Integer> {
    /**
     * Read only inside getObservable, so setShopId must be called before then; otherwise 0 is
     * sent.
     */
    private long  shopId;

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public CommentsCountApi(HttpOnNextListener<Integer> listener, RxAppCompatActivity rxAppCompatActivity) {
        super(listener, rxAppCompatActivity);
        setCancel(false);
        setShowProgress(false);
    }

    @Override
    public Observable getObservable(HttpService service) {
        return service.commentsCount(shopId);
    }
}
