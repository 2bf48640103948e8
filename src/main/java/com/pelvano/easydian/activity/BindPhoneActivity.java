/*
 * Lets the user enter a phone number and an SMS code and returns them to the caller as an activity
 * result. init loads an image captcha from the server and shows it, and tapping the picture loads
 * a new one. The code button checks the number and the typed image code, sends them with the
 * captcha token, and starts the button's countdown when the request succeeds. The register button
 * checks the number and SMS code and returns both under "loginName" and "loginCode" with result
 * code 1.
 */
package com.pelvano.easydian.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.pelvano.easydian.entry.api.BanderCaptchaApi;
import com.pelvano.easydian.entry.api.FindImageCaptchaApi;
import com.pelvano.easydian.http.HttpManager;
import com.pelvano.easydian.views.TimeButton;
import com.pelvano.ymhttp.listener.HttpOnNextListener;
import com.pelvano.ymhttp.utils.SCToastUtil;

public class BindPhoneActivity extends BaseActivity {

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.login_name)
    EditText loginName;
    @Bind(R.id.image_number)
    EditText imageNumber;
    @Bind(R.id.captcha)
    ImageView captcha;
    @Bind(R.id.login_code)
    EditText loginCode;
    @Bind(R.id.get_code)
    TimeButton getCode;
    /**
     * Last captcha returned by the server; null until the first load succeeds, and its token is
     * what the SMS request sends.
     */
    private ImageCaptcha imageCaptcha;


    /**
     * Starts this screen with request code 8, so the caller's onActivityResult sees that code,
     * with result code 1 when the user registers.
     */
    public static void forIntent(RxAppCompatActivity context) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        context.startActivityForResult(intent, 8);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BindPhoneActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BindPhoneActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getCode stays null until binding runs, so this must come before the button is used
        // below.
        ButterKnife.bind(this);
        getCode.onCreate(savedInstanceState);
        // The setters chain, each returning the button; 60 * 3000 evaluates to 180000 as the
        // countdown length.
        getCode.setTextAfter("秒").setTextBefore("获取校验码").setLenght(60 * 3000);

    }

    @Override
    public void init() {
        title.setText("绑定手机号");
        FindImageCaptchaApi();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ac_bind_phone;
    }

    /**
     * Checks run in order and stop at the first failure with one toast: empty number, number not
     * matching PHONE_NUMBER_REG, then empty SMS code. The image code is not checked here.
     */
    private boolean check() {
        if (loginName.getText().toString().isEmpty()) {
            SCToastUtil.showToast(this, "请输入手机号");
            return false;
        }

        if (!loginName.getText().toString().matches(MineApplication.PHONE_NUMBER_REG)) {
            SCToastUtil.showToast(this, "手机号错误");
            return false;
        }

        if (loginCode.getText().toString().isEmpty()) {
            SCToastUtil.showToast(this, "请输入校验码");
            return false;
        }

        return true;
    }

    @OnClick({R.id.get_code, R.id.captcha, R.id.register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.register:
                if (check()) {
                    Intent intent = new Intent();
                    intent.putExtra("loginName", loginName.getText().toString());
                    intent.putExtra("loginCode", loginCode.getText().toString());
                    setResult(1, intent);
                    finish();
                }
                break;
            case R.id.captcha://刷新验证码
                FindImageCaptchaApi();
                break;
            case R.id.get_code://获取校验码
                // These checks repeat the phone rules of check() and add two more: a loaded
                // captcha and a typed image code.
                if (loginName.getText().toString().isEmpty()) {
                    SCToastUtil.showToast(context, "请填写手机号");
                    return;
                }
                if (!loginName.getText().toString().matches(MineApplication.PHONE_NUMBER_REG)) {
                    SCToastUtil.showToast(context, "手机号格式错误");
                    return;
                }
                if (imageCaptcha == null) {
                    SCToastUtil.showToast(context, "请点击图片获取验证码");
                    return;
                }
                // Accepts any text of one to four characters; for example "12" passes, while ""
                // and "12345" are rejected.
                if (imageNumber.getText().toString().length() == 0 || imageNumber.getText().toString().length() > 4) {
                    SCToastUtil.showToast(context, "请输入4位有效数字的验证码");
                    return;
                }
                //请求短信校验码
                BanderCaptchaApi(imageCaptcha.getImageCaptchaToken(), imageNumber.getText().toString());
                break;

        }


    }

    /**
     * imageCaptcha and the picture change together in onNext, so the token sent later matches the
     * picture last loaded; a failed load keeps the previous captcha.
     */
    private void FindImageCaptchaApi() {
        FindImageCaptchaApi api = new FindImageCaptchaApi(new HttpOnNextListener<ImageCaptcha>() {
            @Override
            public void onNext(ImageCaptcha findImageCaptcha) {
                imageCaptcha = findImageCaptcha;
                Glide.with(BindPhoneActivity.this).load(imageCaptcha.getImageCaptchaUrl()).into(captcha);
            }
        }, this);
        HttpManager.getInstance().doHttpDeal(api);
    }

    private void BanderCaptchaApi(String imageCaptchaToken, String imageCaptchaCode) {
        BanderCaptchaApi api = new BanderCaptchaApi(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                SCToastUtil.showToast(BaseActivity.context, "短信发送成功，请注意查看信息！");
                //获取验证码倒计时
                getCode.initTimer();
                // The first label is time / 1000 plus the suffix, shown before the timer's first
                // tick; disabling the button blocks a second SMS request while counting down.
                getCode.setText( getCode.time / 1000 +  getCode.textafter);
                getCode.setEnabled( false);
                // Runs the timer task at once and then every 1000 ms.
                getCode.t.schedule( getCode.tt, 0, 1000);

            }
        }, this);
        api.setUserName(loginName.getText().toString());
        api.setImageCaptchaToken(imageCaptchaToken);
        api.setImageCaptchaCode(imageCaptchaCode);
        HttpManager.getInstance().doHttpDeal(api);
    }

}
