package com.pelvano.easydian.entry.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.entry.BaseEntity;
import com.pelvano.easydian.http.HttpService;
import com.pelvano.ymhttp.entry.BaseResultEntity;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import rx.Observable;

/**
 * The result type is BaseResultEntity<String>, not the raw BaseResultEntity the other submitting
 * APIs use, so the listener must match it.
 */
public class CancelOrderApi extends BaseEntity<BaseResultEntity<String>> {
    private String tradeNo;
    /**
     * tradeNo and cancelReson both stay null until set and reach the service unchanged.
     */
    private String cancelReson;

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setCancelReson(String cancelReson) {
        this.cancelReson = cancelReson;
    }

    public CancelOrderApi(HttpOnNextListener<BaseResultEntity<String>> listener, RxAppCompatActivity rxAppCompatActivity) {
        super(listener, rxAppCompatActivity);
        setDialogTitle("正在提交申请...");
    }

    @Override
    public Observable getObservable(HttpService service) {
        return service.cancelOrder(tradeNo,cancelReson);
    }
}
