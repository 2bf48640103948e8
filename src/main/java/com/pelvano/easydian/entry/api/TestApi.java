/*
 * Sends tradeNo, type and content in that order to HttpService.test and expects a
 * BaseResultEntity.
 */
package com.pelvano.easydian.entry.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.entry.BaseEntity;
import com.pelvano.easydian.http.HttpService;
import com.pelvano.ymhttp.entry.BaseResultEntity;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import rx.Observable;

public class TestApi extends BaseEntity<BaseResultEntity> {
    /**
     * Package-private fields with no initializer: unset Strings are sent as null and type as 0.
     */
    String tradeNo;
    int type;

    public void setType(int type) {
        this.type = type;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Declared after its setter; field order has no effect in Java.
     */
    String content;
    public TestApi(HttpOnNextListener listener, RxAppCompatActivity context) {
        super(listener,context);
    }

    @Override
    public Observable getObservable(HttpService apiService) {
        return apiService.test(tradeNo,type,content);
    }
}
