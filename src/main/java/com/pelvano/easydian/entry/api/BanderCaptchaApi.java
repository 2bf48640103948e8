package com.pelvano.easydian.entry.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.entry.BaseEntity;
import com.pelvano.easydian.http.HttpService;
import com.pelvano.ymhttp.entry.BaseResultEntity;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import rx.Observable;

/**
 * Asks for the SMS code that binds the phone userName to the account. The image captcha token and
 * code are sent together, and all three default to empty strings.
 */
public class BanderCaptchaApi extends BaseEntity<BaseResultEntity>{

    private String userName = "";
    private String imageCaptchaToken = "";
    private String imageCaptchaCode = "";

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setImageCaptchaToken(String imageCaptchaToken) {
        this.imageCaptchaToken = imageCaptchaToken;
    }

    public void setImageCaptchaCode(String imageCaptchaCode) {
        this.imageCaptchaCode = imageCaptchaCode;
    }

    public BanderCaptchaApi(HttpOnNextListener listener, RxAppCompatActivity context) {
        super(listener,context);
        super.setDialogTitle("正在发送验证码...");
    }

    @Override
    public Observable getObservable(HttpService apiService) {
        return apiService.banderCaptcha(userName,imageCaptchaToken,imageCaptchaCode);
    }
}
