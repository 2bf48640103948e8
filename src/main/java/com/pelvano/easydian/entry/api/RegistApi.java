/*
 * Submits an account registration: userName, passWord and captcha go in that order to
 * HttpService.regist. The result type is BaseResultEntity, and the dialog title reads as
 * submitting registration.
 */
package com.pelvano.easydian.entry.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.entry.BaseEntity;
import com.pelvano.easydian.http.HttpService;
import com.pelvano.ymhttp.entry.BaseResultEntity;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import rx.Observable;

public class RegistApi extends BaseEntity<BaseResultEntity>{

    /**
     * Defaults are empty strings, so a field never set is sent as "" rather than null.
     */
    private String userName = "";
    private String passWord = "";
    private String captcha = "";

    public void setUserName(String userName) {
        this.userName = userName;
    }
    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }
    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public RegistApi(HttpOnNextListener listener, RxAppCompatActivity context) {
        super(listener,context);
        super.setDialogTitle("正在提交注册信息...");
    }
    /**
     * Values are forwarded unchanged; no checks are made here.
     */
    @Override
    public Observable getObservable(HttpService apiService) {
        return apiService.regist(userName,passWord,captcha);
    }
}
