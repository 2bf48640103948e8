/*
 * Logs a user in. The credentials and device details are collected through the setters, and
 * getObservable passes them to HttpService.login to get a LoginInfo back. The constructor sets a
 * dialog title while the login runs.
 */
package com.pelvano.easydian.entry.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.entry.BaseEntity;
import com.pelvano.easydian.entry.LoginInfo;
import com.pelvano.easydian.http.HttpService;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import rx.Observable;

public class LoginApi extends BaseEntity<LoginInfo> {
    /**
     * Every string starts empty, so any detail the caller leaves unset is sent as an empty string
     * rather than null.
     */
    private String userName="";
    private String passWord="";
    private String device="";
    private String deviceSysVersion="";
    private String deviceCode="";
    private String channelId="";
    private String appVersion="";
    /**
     * Unlike the string fields, this is a boxed Integer with no default. It stays null until
     * setUsePl is called, and it is passed to the service as null.
     */
    private Integer usePl;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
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

    public void setUsePl(Integer usePl) {
        this.usePl = usePl;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public LoginApi(HttpOnNextListener<LoginInfo> listener, RxAppCompatActivity rxAppCompatActivity) {
        super(listener, rxAppCompatActivity);
        setDialogTitle("正在登录账号...");
    }
    @Override
    public Observable getObservable(HttpService service) {
        // The argument order differs from the field order: usePl comes before appVersion. Any
        // change here must still match the parameter order of HttpService.login.
        return service.login(userName,passWord,device,deviceSysVersion,deviceCode,channelId, usePl,appVersion);
    }
}
