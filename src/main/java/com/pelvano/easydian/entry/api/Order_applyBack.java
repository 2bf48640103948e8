/*
 * Sends one tradeNo to HttpService.Order_applyBack and expects a BaseResultEntity. The field has
 * no initializer, so without setTradeNo null is passed.
 */
package com.pelvano.easydian.entry.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.entry.BaseEntity;
import com.pelvano.easydian.http.HttpService;
import com.pelvano.ymhttp.entry.BaseResultEntity;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import rx.Observable;

public class Order_applyBack extends BaseEntity<BaseResultEntity>{

    String tradeNo;

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    /**
     * Sets no dialog title or flags, leaving BaseEntity's defaults.
     */
    public Order_applyBack(HttpOnNextListener listener, RxAppCompatActivity context) {
        super(listener,context);
    }
    @Override
    public Observable getObservable(HttpService apiService) {
        return apiService.Order_applyBack(tradeNo);
    }
}
