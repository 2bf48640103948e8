/*
 * One screen handles both sign-up and password reset, chosen by the "isForget" extra that
 * forIntent writes and init reads back. init fetches an image captcha at once; the code button
 * sends that captcha's token and the typed image code to request an SMS code. On success that
 * request starts the TimeButton countdown, and on failure it clears the image code and fetches a
 * fresh image. The main button checks the input, then calls the reset or registration request, and
 * on success returns the phone number and plain password to the caller with result code 1.
 */
package com.pelvano.easydian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.easydian.R;
import com.pelvano.easydian.app.MineApplication;
import com.pelvano.easydian.entry.ImageCaptcha;
import com.pelvano.easydian.entry.api.FindImageCaptchaApi;
import com.pelvano.easydian.entry.api.FindPassCaptchaApi;
import com.pelvano.easydian.entry.api.FindPassWordApi;
import com.pelvano.easydian.entry.api.RegistApi;
import com.pelvano.easydian.entry.api.RegistCaptchaApi;
import com.pelvano.easydian.eyes.Eyes;
import com.pelvano.easydian.http.HttpManager;
import com.pelvano.easydian.views.TimeButton;
import com.pelvano.ymhttp.listener.HttpOnNextListener;
import com.pelvano.ymhttp.utils.PreferenceUtil;
import com.pelvano.ymhttp.utils.SCToastUtil;

public class RegisterActivity extends BaseActivity {


    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.app_logo)
    ImageView appLogo;
    @Bind(R.id.login_name)
    EditText loginName;
    @Bind(R.id.image_number)
    EditText imageNumber;
    @Bind(R.id.captcha)
    ImageView captcha;
    @Bind(R.id.login_pass)
    EditText loginPass;
    @Bind(R.id.login_code)
    EditText loginCode;
    @Bind(R.id.code_btn)
    TimeButton codeBtn;
    @Bind(R.id.register)
    TextView register;
    @Bind(R.id.app_rule)
    TextView appRule;
    @Bind(R.id.app_login)
    TextView appLogin;

    /**
     * Set in init from the intent; it picks which SMS and submit requests are sent.
     */
    private boolean isForget = false;
    /**
     * Stays null until the first image response arrives; the code button refuses to send while it
     * is null.
     */
    private ImageCaptcha imageCaptcha;

    public static void forIntent(RxAppCompatActivity context, boolean isForget) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("isForget", isForget);
        // Started for a result so the caller receives the name and password that the success
        // handlers put in the result intent.
        context.startActivityForResult(intent, MineApplication.REGISTER_ACTIVITY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        codeBtn.onCreate(savedInstanceState);
        // The countdown length is 3 * 60 * 1000 = 180000 ms, that is 180 seconds.
        codeBtn.setTextAfter("秒").setTextBefore("获取校验码").setLenght(3 * 60 * 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session and page tracking, paired with the calls in onPause.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("RegisterActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("RegisterActivity");
    }

    @Override
    public void init() {
        Eyes.setStatusBarLightMode(this, getResources().getColor(R.color.white));
        // A missing extra reads as false, so the screen falls back to sign-up mode.
        isForget = getIntent().getBooleanExtra("isForget", false);
        title.setText(isForget ? "忘记密码" : "注册");
        loginPass.setHint(isForget ? "输入新密码" : "输入密码");
        register.setText(isForget ? "修改密码" : "立即注册");
        // The terms link and the back-to-login link only make sense when signing up, so reset mode
        // hides them.
        appRule.setVisibility(isForget ? View.GONE : View.VISIBLE);
        appLogin.setVisibility(isForget ? View.GONE : View.VISIBLE);
        // The first image captcha is requested at once, so imageCaptcha is usually set before the
        // user reaches the code button.
        FindImageCaptchaApi();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ac_register;
    }

    /**
     * Checks run in order and stop at the first failure with a toast. For example, a valid phone
     * number, a filled SMS code and the password "12345" fail at the length check (5 < 6); a
     * six-character password passes.
     */
    private boolean check() {
        if (loginName.getText().toString().isEmpty()) {
            SCToastUtil.showToast(this, "请输入手机号");
            return false;
        } else if (!loginName.getText().toString().matches(MineApplication.PHONE_NUMBER_REG)) {
            SCToastUtil.showToast(this, "手机号错误");
            return false;
        } else if (loginCode.getText().toString().isEmpty()) {
            SCToastUtil.showToast(this, "请输入校验码");
            return false;
        } else if (loginPass.getText().toString().isEmpty()) {
            SCToastUtil.showToast(this, "请输入密码");
            return false;
        } else if (loginPass.getText().toString().length() < 6) {
            SCToastUtil.showToast(this, "密码长度大于6");
            return false;
        }
        // Reset mode is detected by the button label, which init sets to "修改密码" only when isForget
        // is true, so that label and the flag must stay in step.
        if (register.getText().equals("修改密码")) {
            // Compares its hash against the one stored locally under "loginPass". A missing stored
            // value never matches, since a hash is never empty.
            if (TextUtils.equals(LoginActivity.passHash(loginPass.getText().toString()), PreferenceUtil.readStringValue(this, "loginPass"))) {
                SCToastUtil.showToast(this, "新密码与旧密码相同，不需要修改");
                return false;
            }
        }
        return true;
    }


    @OnClick({R.id.app_login, R.id.app_rule, R.id.captcha, R.id.code_btn, R.id.register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.app_login:
                // Finishes without setting a result, which returns the user to the screen that
                // started this one.
                finish();
                break;
            case R.id.app_rule:
                WebActivity.forIntent(this, "https://api.app.example/edcapi/Index_registerProtocol", "注册协议");
                break;
            case R.id.captcha:
                // Tapping the image replaces both the picture and the stored token.
                FindImageCaptchaApi();
                break;
            case R.id.code_btn:
                // The phone number, then the presence of an image captcha, then the image code
                // length are checked before any SMS request is sent.
                if (loginName.getText().toString().length() == 0) {
                    SCToastUtil.showToast(this, "请填写手机号");
                    return;
                }
                if (!loginName.getText().toString().matches(MineApplication.PHONE_NUMBER_REG)) {
                    SCToastUtil.showToast(this, "手机号格式错误");
                    return;
                }
                if (imageCaptcha == null) {
                    SCToastUtil.showToast(context, "请点击图片获取验证码");
                    return;
                }
                // Only the length is checked here: "12" passes, while "" and "12345" are rejected.
                // The digits themselves are not validated.
                if (imageNumber.getText().toString().length() == 0 || imageNumber.getText().toString().length() > 4) {
                    SCToastUtil.showToast(context, "请输入4位有效数字的验证码");
                    return;
                }

                if (isForget) {
                    //忘记密码验证码
                    FindPassCaptchaApi(imageCaptcha.getImageCaptchaToken(), imageNumber.getText().toString());
                } else {
                    //注册验证码
                    RegistCaptchaApi(imageCaptcha.getImageCaptchaToken(), imageNumber.getText().toString());
                }
                break;
            case R.id.register:
                if (check()) {
                    if (isForget) {
                        FindPassWordApi();
                    } else {
                        RegistApi();
                    }
                }
                break;
        }
    }

    /**
     * 图片验证码接口
     */
    private void FindImageCaptchaApi() {
        // On success the response is kept for its token, and its image URL is loaded into the
        // captcha view with Glide.
        FindImageCaptchaApi findImageCaptchaApi = new FindImageCaptchaApi(new HttpOnNextListener<ImageCaptcha>() {
            @Override
            public void onNext(ImageCaptcha imageCaptcha) {
                RegisterActivity.this.imageCaptcha = imageCaptcha;
                Glide.with(RegisterActivity.this).load(RegisterActivity.this.imageCaptcha.getImageCaptchaUrl()).into(RegisterActivity.this.captcha);
            }
        }, this);
        HttpManager.getInstance().doHttpDeal(findImageCaptchaApi);
    }

    /**
     * 忘记密码验证码接口
     */
    private void FindPassCaptchaApi(String imageCaptchaToken, String imageCaptchaCode) {
        FindPassCaptchaApi sendSmsApi = new FindPassCaptchaApi(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                // The countdown is started only after the server accepts the request. The button
                // is disabled so it cannot send again, and the task runs every 1000 ms with no
                // initial delay.
                SCToastUtil.showToast(context, "短信发送成功，请注意查看信息！");
                codeBtn.initTimer();
                // The label first shows codeBtn.time in whole seconds followed by the "秒" suffix
                // set in onCreate.
                codeBtn.setText(codeBtn.time / 1000L + codeBtn.textafter);
                codeBtn.setEnabled(false);
                codeBtn.t.schedule(codeBtn.tt, 0, 1000);
            }

            @Override
            public void onError(Throwable e) {
                // A failed request clears the typed image code and fetches a new image and token,
                // so the retry uses a fresh captcha.
                imageNumber.setText("");
                FindImageCaptchaApi();
            }
        }, this);
        // The request carries the phone number, the captcha token, and the code the user read from
        // the image.
        sendSmsApi.setUserName(loginName.getText().toString());
        sendSmsApi.setImageCaptchaToken(imageCaptchaToken);
        sendSmsApi.setImageCaptchaCode(imageCaptchaCode);
        HttpManager.getInstance().doHttpDeal(sendSmsApi);
    }

    /**
     * 忘记密码接口
     */
    private void FindPassWordApi() {
        FindPassWordApi findPassWordApi = new FindPassWordApi(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {

                // The caller receives the phone number and the new plain-text password under
                // "loginName" and "loginPass", with result code 1.
                Intent intent = new Intent();
                intent.putExtra("loginName", loginName.getText().toString());
                intent.putExtra("loginPass", loginPass.getText().toString());
                setResult(1, intent);
                finish();
            }
        }, this);
        // Reset sends the phone number, the new password, and the SMS code from loginCode.
        findPassWordApi.setUserName(loginName.getText().toString());
        findPassWordApi.setPassWord(loginPass.getText().toString());
        findPassWordApi.setCaptcha(loginCode.getText().toString());
        HttpManager.getInstance().doHttpDeal(findPassWordApi);
    }

    /**
     * 注册验证码接口
     */
    private void RegistCaptchaApi(String imageCaptchaToken, String imageCaptchaCode) {
        // Same flow as FindPassCaptchaApi, but it calls the registration SMS endpoint.
        RegistCaptchaApi registCaptchaApi = new RegistCaptchaApi(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                SCToastUtil.showToast(context, "短信发送成功，请注意查看信息！");
                codeBtn.initTimer();
                codeBtn.setText(codeBtn.time / 1000L + codeBtn.textafter);
                codeBtn.setEnabled(false);
                codeBtn.t.schedule(codeBtn.tt, 0, 1000);
            }

            @Override
            public void onError(Throwable e) {
                imageNumber.setText("");
                FindImageCaptchaApi();
            }
        }, this);
        registCaptchaApi.setUserName(loginName.getText().toString());
        registCaptchaApi.setImageCaptchaToken(imageCaptchaToken);
        registCaptchaApi.setImageCaptchaCode(imageCaptchaCode);
        HttpManager.getInstance().doHttpDeal(registCaptchaApi);
    }

    /**
     * 注册接口
     */
    private void RegistApi() {
        // On success it returns the same result as the reset flow, so the caller treats both flows
        // alike.
        RegistApi registApi = new RegistApi(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                Intent intent = new Intent();
                intent.putExtra("loginName", loginName.getText().toString());
                intent.putExtra("loginPass", loginPass.getText().toString());
                setResult(1, intent);
                finish();
            }
        }, this);

        registApi.setUserName(loginName.getText().toString());
        registApi.setPassWord(loginPass.getText().toString());
        registApi.setCaptcha(loginCode.getText().toString());
        HttpManager.getInstance().doHttpDeal(registApi);
    }

}
