/*
 * Requests the user's address list as List<UserAddress> from HttpService.myAddressList; it takes
 * no parameters.
 */
package com.pelvano.easydian.entry.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.entry.BaseEntity;
import com.pelvano.easydian.entry.UserAddress;
import com.pelvano.easydian.http.HttpService;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import java.util.List;

import rx.Observable;

/**
 * @Description: 用户地址列表
 */
public class MyAddressListApi extends BaseEntity<List<UserAddress>> {
    /**
     * Clears BaseEntity's cancel and show-progress flags instead of setting a dialog title, unlike
     * the requests that show a dialog message.
     */
    public MyAddressListApi(HttpOnNextListener listener, RxAppCompatActivity context) {
        super(listener, context);
        super.setCancel(false);
        super.setShowProgress(false);
    }
    @Override
    public Observable getObservable(HttpService apiService) {
        return apiService.myAddressList();
    }
}
