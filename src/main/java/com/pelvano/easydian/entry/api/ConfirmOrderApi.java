/*
 * Sends a trade number to HttpService.confirmOrder and receives a BaseResultEntity. The
 * constructor sets a dialog title for the confirmation.
 */
package com.pelvano.easydian.entry.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.entry.BaseEntity;
import com.pelvano.easydian.http.HttpService;
import com.pelvano.ymhttp.entry.BaseResultEntity;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import rx.Observable;

public class ConfirmOrderApi extends BaseEntity<BaseResultEntity> {
    /**
     * Starts empty, so calling getObservable before setTradeNo sends an empty string rather than
     * null.
     */
    private String tradeNo="";

    public ConfirmOrderApi(HttpOnNextListener<BaseResultEntity> listener, RxAppCompatActivity rxAppCompatActivity) {
        super(listener, rxAppCompatActivity);
        setDialogTitle("正在提交确认信息...");
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    @Override
    public Observable getObservable(HttpService service) {
        return service.confirmOrder(tradeNo);
    }
}
