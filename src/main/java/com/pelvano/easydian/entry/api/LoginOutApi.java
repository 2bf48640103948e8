/*
 * Builds the logout request: it takes no parameters, sets a logging-out dialog title on
 * BaseEntity, and getObservable returns HttpService.loginOut with a BaseResultEntity result.
 */
package com.pelvano.easydian.entry.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.entry.BaseEntity;
import com.pelvano.easydian.http.HttpService;
import com.pelvano.ymhttp.entry.BaseResultEntity;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import rx.Observable;

/**
 * @Description: 退出账号
 */
public class LoginOutApi extends BaseEntity<BaseResultEntity>{
    public LoginOutApi(HttpOnNextListener listener, RxAppCompatActivity context) {
        super(listener,context);
        super.setDialogTitle("正在退出账号...");
    }
    /**
     * No fields are read; the Observable comes straight from HttpService.loginOut.
     */
    @Override
    public Observable getObservable(HttpService apiService) {
        return apiService.loginOut();
    }
}
