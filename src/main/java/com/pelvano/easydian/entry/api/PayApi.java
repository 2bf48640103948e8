/*
 * Fetches the Pay data for one order by passing tradeNo to HttpService.Pay_userPayApi.
 */
package com.pelvano.easydian.entry.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.entry.BaseEntity;
import com.pelvano.easydian.entry.Pay;
import com.pelvano.easydian.http.HttpService;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import rx.Observable;

/**
 * @Description: 支付订单
 */
public class PayApi extends BaseEntity<Pay> {

    /**
     * Public with no setter: callers assign it directly before getObservable runs.
     */
    public String tradeNo;
    public PayApi(HttpOnNextListener listener, RxAppCompatActivity context) {
        super(listener, context);
        // The cancel and show-progress flags are turned off.
        super.setCancel(false);
        super.setShowProgress(false);
    }

    @Override
    public Observable getObservable(HttpService apiService) {
        return apiService.Pay_userPayApi(tradeNo);
    }
}
