package com.pelvano.easydian.entry.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.entry.BaseEntity;
import com.pelvano.easydian.http.HttpService;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import rx.Observable;

/**
 * The result is the server's message as a String (code 16): empty when the order was cancelled,
 * otherwise the reason it was not.
 */
public class CancelOrderApi extends BaseEntity<String> {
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

    public CancelOrderApi(HttpOnNextListener<String> listener, RxAppCompatActivity rxAppCompatActivity) {
        super(listener, rxAppCompatActivity);
        setDialogTitle("正在提交申请...");
    }

    @Override
    public Observable getObservable(HttpService service) {
        return service.cancelOrder(tradeNo,cancelReson);
    }
}
