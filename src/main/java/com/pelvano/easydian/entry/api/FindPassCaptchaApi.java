/*
 * Requests a verification code for resetting a password. It sends a user name together with an
 * image captcha token and code to HttpService.findPassCaptcha. The constructor sets a dialog title
 * while the code is being sent.
 */
package com.pelvano.easydian.entry.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.entry.BaseEntity;
import com.pelvano.easydian.http.HttpService;
import com.pelvano.ymhttp.entry.BaseResultEntity;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import rx.Observable;

public class FindPassCaptchaApi extends BaseEntity<BaseResultEntity> {
    /**
     * All three strings start empty, so any field left unset goes out as an empty string. The
     * fields are read only when getObservable builds the request.
     */
    private String userName="";
    private String imageCaptchaToken="";
    private String imageCaptchaCode="";

    public FindPassCaptchaApi(HttpOnNextListener<BaseResultEntity> listener, RxAppCompatActivity rxAppCompatActivity) {
        super(listener, rxAppCompatActivity);
        setDialogTitle("正在发送验证码...");
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setImageCaptchaToken(String imageCaptchaToken) {
        this.imageCaptchaToken = imageCaptchaToken;
    }

    public void setImageCaptchaCode(String imageCaptchaCode) {
        this.imageCaptchaCode = imageCaptchaCode;
    }

    @Override
    public Observable getObservable(HttpService service) {
        // The arguments are passed in the order userName, token, code, which must match the
        // parameter order of HttpService.findPassCaptcha.
        return service.findPassCaptcha(userName,imageCaptchaToken,imageCaptchaCode);
    }
}
