package com.pelvano.easydian.entry.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.entry.BaseEntity;
import com.pelvano.easydian.http.HttpService;
import com.pelvano.ymhttp.entry.BaseResultEntity;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import rx.Observable;

/**
 * Request that saves a new delivery address. The fields are those of UpdateAddressApi without the
 * id; any field not set goes out as null for strings or 0 for numbers.
 */
public class AddAddressApi extends BaseEntity<BaseResultEntity> {
    private String name;
    private String address;
    private String doorNum;
    private String phone;
    private String longitude;
    private String latitude;
    private int sex;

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

    public AddAddressApi(HttpOnNextListener onNextListener, RxAppCompatActivity activity) {
        super(onNextListener, activity);
        setDialogTitle("正在上传收货地址信息...");
    }

    @Override
    public Observable getObservable(HttpService service) {
        // The argument order must match HttpService.addAddress.
        return service.addAddress(name, address, doorNum, phone, longitude, latitude, sex);
    }
}
