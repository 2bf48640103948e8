/*
 * Sets a new password by sending a user name, the new password and a captcha to
 * HttpService.findPassWord. The constructor sets a dialog title while the update runs.
 */
package com.pelvano.easydian.entry.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.entry.BaseEntity;
import com.pelvano.easydian.http.HttpService;
import com.pelvano.ymhttp.entry.BaseResultEntity;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import rx.Observable;

public class FindPassWordApi  extends BaseEntity<BaseResultEntity> {
    /**
     * Each string starts empty, so a field not set before getObservable is sent as an empty
     * string.
     */
    private String userName="";
    private String passWord="";
    private String captcha="";

    public FindPassWordApi(HttpOnNextListener<BaseResultEntity> listener, RxAppCompatActivity rxAppCompatActivity) {
        super(listener, rxAppCompatActivity);
        setDialogTitle("正在更新新密码...");
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    @Override
    public Observable getObservable(HttpService service) {
        // The argument order is userName, passWord, captcha, and it has to match the parameter
        // order of HttpService.findPassWord.
        return service.findPassWord(userName,passWord,captcha);
    }
}
