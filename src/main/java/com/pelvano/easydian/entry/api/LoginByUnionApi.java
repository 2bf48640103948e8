/*
 * Carries the fields of a third-party (union) login and returns LoginInfo. Callers fill the fields
 * through the setters, then getObservable passes them by position to HttpService.loginByUnion to
 * build the Rx Observable. The listener and activity go to BaseEntity, which is also given a
 * dialog title.
 */
package com.pelvano.easydian.entry.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.entry.BaseEntity;
import com.pelvano.easydian.entry.LoginInfo;
import com.pelvano.easydian.http.HttpService;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import rx.Observable;

/**
 * @Description: 联合登录
 */
public class LoginByUnionApi extends BaseEntity<LoginInfo>{
    /**
     * String fields start as empty strings and ints as 0, so any value that is not set is sent as
     * "" or 0 rather than null.
     */
    private String openId = "";
    private String unionId = "";
    private String unionNick = "";
    private String unionImage = "";
    private int unionSex;
    private int unionType;
    private String device = "";
    private String deviceSysVersion = "";
    private String deviceCode = "";
    private String channelId = "";
    private int usePl;
    private String appVersion = "";
    public void setOpenId(String openId) {
        this.openId = openId;
    }
    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
    public void setUnionNick(String unionNick) {
        this.unionNick = unionNick;
    }
    public void setUnionImage(String unionImage) {
        this.unionImage = unionImage;
    }
    public void setUnionSex(int unionSex) {
        this.unionSex = unionSex;
    }
    public void setUnionType(int unionType) {
        this.unionType = unionType;
    }
    public void setDevice(String device) {
        this.device = device;
    }
    public void setDeviceSysVersion(String deviceSysVersion) {
        this.deviceSysVersion = deviceSysVersion;
    }
    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
    public void setUsePl(int usePl) {
        this.usePl = usePl;
    }
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
    /**
     * Sets the dialog title to a logging-in message; RegistByUnionApi uses the same text.
     */
    public LoginByUnionApi(HttpOnNextListener listener, RxAppCompatActivity context) {
        super(listener,context);
        super.setDialogTitle("正在登录账号...");

    }
    /**
     * Passes all twelve fields in this exact order. HttpService.loginByUnion takes them by
     * position, so adding or reordering a field means changing both together.
     */
    @Override
    public Observable getObservable(HttpService apiService) {
        return apiService.loginByUnion(openId,unionId,unionNick,unionImage,unionSex,unionType,device,deviceSysVersion,deviceCode,channelId,usePl,appVersion);
    }
}
