/*
 * Holds the fields of a shipping address edit and passes them to HttpService.updateAddress in one
 * call. Callers construct it with a listener and an activity, then fill the fields through the
 * setters. The base request entity later calls getObservable to obtain the request. The setters
 * must run before that call, since the fields are only read there.
 */
package com.pelvano.easydian.entry.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.entry.BaseEntity;
import com.pelvano.easydian.http.HttpService;
import com.pelvano.ymhttp.entry.BaseResultEntity;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import rx.Observable;

public class UpdateAddressApi extends BaseEntity<BaseResultEntity> {
    private long userAddressId;
    private String name;
    private String address;
    private String doorNum;
    private String phone;
    private String longitude;
    private String latitude;
    private int sex;

    public void setUserAddressId(long userAddressId) {
        this.userAddressId = userAddressId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDoorNum(String doorNum) {
        this.doorNum = doorNum;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public UpdateAddressApi(HttpOnNextListener onNextListener, RxAppCompatActivity activity) {
        super(onNextListener, activity);
        // The dialog title says shipping address info is being uploaded. Cancel and progress
        // settings are not touched here, so they keep whatever the base class sets.
        setDialogTitle("正在上传收货地址信息...");
    }

    @Override
    public Observable getObservable(HttpService service) {
        // Fields that were never set are sent as Java defaults: 0 for the id and sex, null for the
        // strings. Longitude and latitude are passed through as the strings given.
        return service.updateAddress(userAddressId, name, address, doorNum, phone, longitude, latitude, sex);
    }
}
