/*
 * Sends a trade number to HttpService.buyAgain and receives a BaseResultEntity. The constructor
 * passes false to setCancel and setShowProgress.
 */
package com.pelvano.easydian.entry.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.entry.BaseEntity;
import com.pelvano.easydian.http.HttpService;
import com.pelvano.ymhttp.entry.BaseResultEntity;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import rx.Observable;

public class BuyAgainApi extends BaseEntity<BaseResultEntity> {
    /**
     * Has no default, unlike the tradeNo fields in the other request classes, so it stays null
     * until setTradeNo is called.
     */
    private String tradeNo;

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public BuyAgainApi(HttpOnNextListener<BaseResultEntity> listener, RxAppCompatActivity rxAppCompatActivity) {
        super(listener, rxAppCompatActivity);
        setCancel(false);
        setShowProgress(false);
    }

    @Override
    public Observable getObservable(HttpService service) {
        return service.buyAgain(tradeNo);
    }
}
