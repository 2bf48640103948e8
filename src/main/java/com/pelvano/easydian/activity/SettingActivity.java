/*
 * Settings screen that shows the app version, opens the about and contact web pages and the
 * password page, and logs the user out or back in. init opens a Realm instance that is held until
 * onDestroy closes it. It also loads the stored user record by the saved user name, and whether
 * that record exists decides what the exit row offers. A confirmed logout calls the server, then
 * clears the saved session, deletes the user record, returns result 1 to the caller and closes the
 * screen.
 */
package com.pelvano.easydian.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.easydian.R;
import com.pelvano.easydian.app.MineApplication;
import com.pelvano.easydian.db.UserInfoDb;
import com.pelvano.easydian.entry.UserInfo;
import com.pelvano.easydian.entry.api.LoginOutApi;
import com.pelvano.easydian.http.HttpManager;
import com.pelvano.easydian.windows.TextPW;
import com.pelvano.ymhttp.listener.HttpOnNextListener;
import com.pelvano.ymhttp.utils.PreferenceUtil;

import io.realm.Realm;

/**
 * 设置
 */

public class SettingActivity extends BaseActivity {

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.version)
    TextView version;
    private Realm realm;
    private UserInfoDb userInfoDb;
    private UserInfo userInfo;

    /**
     * Started for a result with the LOGIN_OUT request code, so the caller can react to the result
     * 1 this screen sets.
     */
    public static void forIntent(RxAppCompatActivity rxAppCompatActivity) {
        Intent intent = new Intent(rxAppCompatActivity, SettingActivity.class);
        rxAppCompatActivity.startActivityForResult(intent, MineApplication.LOGIN_OUT);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("SettingActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("SettingActivity");
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ac_setting;
    }

    @Override
    public void init() {
        title.setText("设置");
        version.setText(MineApplication.versionName);
        // The Realm instance is kept for the life of the screen because userInfoDb reads through
        // it, including in onActivityResult.
        realm = Realm.getDefaultInstance();
        userInfoDb = new UserInfoDb(realm);
        userInfo = userInfoDb.getUserInfo(PreferenceUtil.readStringValue(this, "userName"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        userInfoDb = null;
        realm.close();
    }

    @OnClick({R.id.about_relative, R.id.link_relative, R.id.modify_relative, R.id.exit_relative})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.about_relative:
                WebActivity.forIntent(this, "https://api.shop-app.example/edcapi/Index_aboutus", "关于我们");
                break;
            case R.id.link_relative:
                WebActivity.forIntent(this, "https://api.shop-app.example/edcapi/Index_contactus", "联系我们");
                break;
            case R.id.modify_relative:
                PasswordActivity.forIntent(this);
                break;
            case R.id.exit_relative:
                // userInfo is null when no record matches the saved user name, so the row offers a
                // fresh login instead of a logout. Either way, nothing happens until the popup's
                // confirm callback runs.
                if (userInfo != null) {
                    new TextPW(this, view, "退出登录", "是否退出码点餐账号？", new TextPW.CallBack() {
                        @Override
                        public void sure() {
                            LoginOutApi();
                        }
                    });
                } else {
                    new TextPW(this, view, "重新登录", "账号已退出，是否重新登录？", new TextPW.CallBack() {
                        @Override
                        public void sure() {
                            LoginActivity.forIntent(SettingActivity.this);
                        }
                    });
                }
                break;
        }
    }

    /**
     * 退出登录
     */
    private void LoginOutApi() {
        LoginOutApi api = new LoginOutApi(new HttpOnNextListener() {

            @Override
            public void onNext(Object o) {
                // The user name in preferences is not cleared here, so the record deletion below
                // can still look it up.
                PreferenceUtil.saveLongValue(context,"userId",0L);
                PreferenceUtil.saveStringValue(context,"sessionId","");
                userInfoDb.deleteUserInfo(PreferenceUtil.readStringValue(SettingActivity.this, "userName"));
                update();
                setResult(1);
                finish();
            }
        }, this);
        HttpManager.getInstance().doHttpDeal(api);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When request code 2 returns result 1, result 1 is passed on to this screen's caller and
        // userInfo is reloaded. The exit row then offers logout instead of re-login.
        if (requestCode == 2 && resultCode == 1) {
            setResult(1);
            userInfo = userInfoDb.getUserInfo(PreferenceUtil.readStringValue(this, "userName"));
        }
    }

}
