/*
 * Registers an account tied to a third-party (union) identity and returns LoginInfo. It carries
 * the same twelve fields as LoginByUnionApi plus userName and captcha, and getObservable passes
 * all fourteen by position to HttpService.registByUnion. Callers fill the fields with the setters
 * before the request is built.
 */
package com.pelvano.easydian.entry.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.entry.BaseEntity;
import com.pelvano.easydian.entry.LoginInfo;
import com.pelvano.easydian.http.HttpService;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import rx.Observable;

/**
 * @Description: 联合注册
 */
public class RegistByUnionApi extends BaseEntity<LoginInfo>{
    /**
     * The first twelve fields default to "" or 0, matching LoginByUnionApi.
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
    /**
     * userName and captcha have no initializer, so unlike the other Strings they are passed as
     * null when not set.
     */
    private String userName ;
    private String captcha;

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

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    /**
     * The dialog title is the same logging-in text that LoginByUnionApi uses.
     */
    public RegistByUnionApi(HttpOnNextListener listener, RxAppCompatActivity context) {
        super(listener,context);
        super.setDialogTitle("正在登录账号...");
    }
    /**
     * The argument order must match registByUnion's parameter list; the two extra fields come
     * last, after appVersion.
     */
    @Override
    public Observable getObservable(HttpService apiService) {
        return apiService.registByUnion(openId,unionId,unionNick,unionImage,unionSex,unionType,device,deviceSysVersion,deviceCode,channelId,usePl,appVersion,userName,captcha);
    }
}
