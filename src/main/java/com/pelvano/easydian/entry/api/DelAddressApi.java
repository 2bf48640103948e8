/*
 * Deletes one saved address by id through HttpService.delAddress. The constructor sets a dialog
 * title for the deletion.
 */
package com.pelvano.easydian.entry.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.entry.BaseEntity;
import com.pelvano.easydian.http.HttpService;
import com.pelvano.ymhttp.entry.BaseResultEntity;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import rx.Observable;

public class DelAddressApi extends BaseEntity<BaseResultEntity> {
    /**
     * Defaults to 0 if setUserAddressId is never called, and that 0 is sent to the service as it
     * is.
     */
    private long userAddressId;

    public void setUserAddressId(long userAddressId) {
        this.userAddressId = userAddressId;
    }

    public DelAddressApi(HttpOnNextListener<BaseResultEntity> listener, RxAppCompatActivity rxAppCompatActivity) {
        super(listener, rxAppCompatActivity);
        setDialogTitle("正在删除收货地址...");
    }

    @Override
    public Observable getObservable(HttpService service) {
        return service.delAddress(userAddressId);
    }
}
