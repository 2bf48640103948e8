/*
 * Runs the login screen, which offers phone-and-password login and QQ or WeChat authorization.
 * init clears any stored session, opens Realm, registers a receiver for the "BindPhone" broadcast
 * and asks for phone-state permission to read a device id. Each login path sends a request through
 * HttpManager; on success it writes userId, sessionId, userName and the login fields to
 * preferences, then fetches the user profile. Only that profile callback stores the user in Realm,
 * refreshes MineFrag, sets result 1 and finishes, while leaving via back sets result 10. The Realm
 * instance and receiver opened in init are released in onDestroy.
 */
package com.pelvano.easydian.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pelvano.easydian.R;
import com.pelvano.easydian.app.MineApplication;
import com.pelvano.easydian.db.UserInfoDb;
import com.pelvano.easydian.entry.LoginInfo;
import com.pelvano.easydian.entry.UserInfo;
import com.pelvano.easydian.entry.api.LoginApi;
import com.pelvano.easydian.entry.api.LoginByUnionApi;
import com.pelvano.easydian.entry.api.RegistByUnionApi;
import com.pelvano.easydian.entry.api.UserInfoApi;
import com.pelvano.easydian.eyes.Eyes;
import com.pelvano.easydian.fragment.MineFrag;
import com.pelvano.easydian.http.HttpManager;
import com.pelvano.ymhttp.listener.HttpOnNextListener;
import com.pelvano.ymhttp.utils.PreferenceUtil;
import com.pelvano.ymhttp.utils.SCToastUtil;

import io.realm.Realm;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Describe: 登陆页~~~~
 */
public class LoginActivity extends BaseActivity {
    /**
     * Sent with every login and union request. It stays empty until getPermissions or
     * onRequestPermissionsResult reads the device id, so a login started before permission is
     * granted sends the empty string.
     */
    private String deviceCode = "";
    private TelephonyManager tm;
    private BindPhoneReceiver mBindPhoneReceiver;
    /**
     * Stays 0 until the QQ button sets 2 or the WeChat button sets 1; both union requests send
     * whatever value it holds.
     */
    private int unionType = 0;
    /**
     * openId, unionId, nickName, unionImage and unionSex are filled by umAuthListener.onComplete
     * and read later by LoginByUnionApi and RegistByUnionApi. A registration that arrives through
     * onActivityResult therefore reuses the profile from the last authorization.
     */
    String openId = "";
    String unionId = "";
    String nickName = "";
    String unionImage = "";
    int unionSex = 0;
    private UMShareAPI umShareAPI;
    /**
     * Recreated on each QQ or WeChat click. Every failure path and the profile success path
     * dismiss it only after a null and isShowing check.
     */
    private ProgressDialog pd;
    /**
     * Opened in init and closed in onDestroy; userInfoDb wraps this instance, so it is dropped
     * just before the close.
     */
    private Realm realm;
    private UserInfoDb userInfoDb;

    @Bind(R.id.app_logo)
    ImageView appLogo;
    @Bind(R.id.login_name)
    EditText loginName;
    @Bind(R.id.login_pass)
    EditText loginPass;

    /**
     * Uses request code 2. The caller receives result 1 after a completed login, or 10 when the
     * user backs out.
     */
    public static void forIntent(RxAppCompatActivity activity) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), 2);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("LoginActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("LoginActivity");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        userInfoDb = null;
        realm.close();
        if (mBindPhoneReceiver != null) {
            unregisterReceiver(mBindPhoneReceiver);
            mBindPhoneReceiver = null;
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ac_login;
    }

    @Override
    public void init() {
        Eyes.setStatusBarLightMode(this, getResources().getColor(R.color.white));
        // Prefills the phone field with the name saved by the last successful login.
        loginName.setText(PreferenceUtil.readStringValue(this, "loginName"));
        tm = (TelephonyManager) this.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        //分享
        umShareAPI = UMShareAPI.get(this);
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        umShareAPI.setShareConfig(config);
        realm = Realm.getDefaultInstance();
        userInfoDb = new UserInfoDb(realm);
        // Opening the screen logs the user out locally: userId becomes 0, sessionId becomes empty,
        // and the Realm record cached under the saved userName is deleted, all before update()
        // runs. As a result, nothing from the previous session survives if the user then backs
        // out.
        PreferenceUtil.saveLongValue(context, "userId", 0);
        PreferenceUtil.saveStringValue(context, "sessionId", "");
        userInfoDb.deleteUserInfo(PreferenceUtil.readStringValue(this, "userName"));
        update();
        // 注册广播接收者，用来打开绑定手机界面
        mBindPhoneReceiver = new BindPhoneReceiver();
        // Any broadcast with action "BindPhone" opens BindPhoneActivity from this activity, for as
        // long as the registration lasts (until onDestroy).
        registerReceiver(mBindPhoneReceiver, new IntentFilter("BindPhone"));
        // Comes last because it may read the device id through tm, which is assigned above.
        getPermissions();
    }

    /**
     * forget_pass and app_register both open RegisterActivity and differ only in the boolean
     * passed, which is true for forget_pass.
     */
    @OnClick({R.id.forget_pass, R.id.app_register, R.id.qq_login, R.id.wx_login, R.id.login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.forget_pass:
                RegisterActivity.forIntent(this,true);
                break;
            case R.id.app_register:
                RegisterActivity.forIntent(this,false);
                break;
            case R.id.qq_login:
                pd = new ProgressDialog(this);
                pd.setMessage("正在授权QQ登录...");
                if (!pd.isShowing()) {
                    pd.show();
                }
                // Must be set before getPlatformInfo, because the callback chain ends in a union
                // request that sends it.
                unionType = 2;
                umShareAPI.getPlatformInfo(this, SHARE_MEDIA.QQ, umAuthListener);
                break;
            case R.id.wx_login:
                pd = new ProgressDialog(this);
                pd.setMessage("正在授权微信登录...");
                if (!pd.isShowing()) {
                    pd.show();
                }
                unionType = 1;
                umShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                break;
            case R.id.login:
                // Password login runs only when check passes; check has already shown a toast for
                // any rejection.
                if (check()) {

                    LoginApi();
                }
                break;
        }
    }

    @Override
    public void back(View view) {
        // Result 10 reports that the screen was left without logging in; the session cleared in
        // init is not restored.
        setResult(10);
        finish();
    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // Shown as soon as the callback's onStart fires, before any profile data arrives.
            SCToastUtil.showToast(context, "授权成功，正在登录中...");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Only action 2 continues to the union login; any other action ends with the dialog
            // dismissed and a failure toast. Both platforms map gender the same way: "女" gives
            // unionSex 0 and any other text gives 1.
            if (action == 2) {
                if ("QQ".equals(platform.name())) {
                    nickName = data.get("screen_name");
                    unionImage = data.get("profile_image_url");
                    if (data.get("gender").equals("女")) {
                        unionSex = 0;
                    } else {
                        unionSex = 1;
                    }
                    openId = data.get("openid");
                    // Reset to empty so that a QQ login never sends a union id left over from an
                    // earlier WeChat attempt.
                    unionId = "";
                } else if ("WEIXIN".equals(platform.name())) {
                    nickName = data.get("screen_name");
                    unionImage = data.get("profile_image_url");
                    if (data.get("gender").equals("女")) {
                        unionSex = 0;
                    } else {
                        unionSex = 1;
                    }
                    openId = data.get("openid");
                    unionId = data.get("unionid");
                }
                // Runs for any platform name with action 2, using whatever the shared fields
                // currently hold.
                LoginByUnionApi();
            } else {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                SCToastUtil.showToast(context, "获取用户信息失败");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Error and cancel only close the dialog. No toast is shown, and unionType keeps its
            // last value.
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to UMShareAPI whatever its code. The two branches below then
        // match on request code together with result 1.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // When registration returns result 1, the returned name and password fill the fields and
        // LoginApi is called directly, without going through check.
        if (requestCode == MineApplication.REGISTER_ACTIVITY && resultCode == 1) {
            loginName.setText(data.getStringExtra("loginName"));
            loginPass.setText(data.getStringExtra("loginPass"));
            LoginApi();
        }else if (requestCode==8&&resultCode==1){
            // Request code 8 with result 1 completes a union account. It registers the returned
            // phone name and code together with the profile kept from the last authorization.
            RegistByUnionApi(data.getStringExtra("loginName"),data.getStringExtra("loginCode"));
        }
    }

    /**
     * Checks run in order: empty phone, then a phone not matching PHONE_NUMBER_REG, then an empty
     * password. The first failure shows its toast and returns false, so an empty name with an
     * empty password reports only the missing phone.
     */
    private boolean check() {
        if (loginName.getText().toString().isEmpty()) {
            SCToastUtil.showToast(this, "请输入手机号");
            return false;
        } else if (!loginName.getText().toString().matches(MineApplication.PHONE_NUMBER_REG)) {
            SCToastUtil.showToast(this, "手机号错误");
            return false;
        } else if (loginPass.getText().toString().isEmpty()) {
            SCToastUtil.showToast(this, "请输入密码");
            return false;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key behaves like the back(View) button. Every other key returns false without
        // calling super, so it is reported as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(10);
            this.finish();
            return true;
        }
        return false;
    }

    private void LoginByUnionApi() {
        LoginByUnionApi loginByUnionApi = new LoginByUnionApi(new HttpOnNextListener<LoginInfo>() {
            @Override
            public void onNext(LoginInfo loginInfo) {
                // Uses the same preference keys as password login, except that loginName takes the
                // server's user name and loginPass is blanked, because no password was typed on
                // this path.
                PreferenceUtil.saveLongValue(BaseActivity.context, "userId", loginInfo.getId());
                PreferenceUtil.saveStringValue(BaseActivity.context, "sessionId", loginInfo.getSessionId());
                PreferenceUtil.saveStringValue(BaseActivity.context, "userName", loginInfo.getUserName());
                PreferenceUtil.saveStringValue(BaseActivity.context, "loginName", loginInfo.getUserName());
                PreferenceUtil.saveStringValue(BaseActivity.context, "loginPass", "");
                BaseActivity.update();
                // The dialog stays open until UserInfoApi succeeds; on this path, only a failed
                // login request closes it here.
                UserInfoApi();
            }

            @Override
            public void onError(Throwable e) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        }, this);
        loginByUnionApi.setOpenId(openId);
        loginByUnionApi.setUnionId(unionId);
        loginByUnionApi.setUnionNick(nickName);
        loginByUnionApi.setUnionImage(unionImage);
        loginByUnionApi.setUnionSex(unionSex);
        loginByUnionApi.setUnionType(unionType);
        loginByUnionApi.setDeviceSysVersion(Build.VERSION.RELEASE);
        loginByUnionApi.setDevice("android");
        loginByUnionApi.setDeviceCode(deviceCode);
        loginByUnionApi.setChannelId(PreferenceUtil.readStringValue(context, "channelId"));
        // The usePl value, device fields, channel id and app version are the same across the
        // password, union login and union registration requests.
        loginByUnionApi.setUsePl(2);
        loginByUnionApi.setAppVersion(MineApplication.versionName);
        HttpManager.getInstance().doHttpDeal(loginByUnionApi);
    }

    private void RegistByUnionApi(String userName,String captcha) {
        RegistByUnionApi registByUnionApi = new RegistByUnionApi(new HttpOnNextListener<LoginInfo>() {
            @Override
            public void onNext(LoginInfo loginInfo) {
                // Registration success is handled exactly like union login success: store the
                // session, call update, then fetch the profile.
                PreferenceUtil.saveLongValue(BaseActivity.context, "userId", loginInfo.getId());
                PreferenceUtil.saveStringValue(BaseActivity.context, "sessionId", loginInfo.getSessionId());
                PreferenceUtil.saveStringValue(BaseActivity.context, "userName", loginInfo.getUserName());
                PreferenceUtil.saveStringValue(BaseActivity.context, "loginName", loginInfo.getUserName());
                PreferenceUtil.saveStringValue(BaseActivity.context, "loginPass", "");
                BaseActivity.update();
                UserInfoApi();
            }

            @Override
            public void onError(Throwable e) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        }, this);
        registByUnionApi.setOpenId(openId);
        registByUnionApi.setUnionId(unionId);
        registByUnionApi.setUnionNick(nickName);
        registByUnionApi.setUnionImage(unionImage);
        registByUnionApi.setUnionSex(unionSex);
        registByUnionApi.setUnionType(unionType);
        registByUnionApi.setDeviceSysVersion(Build.VERSION.RELEASE);
        registByUnionApi.setDevice("android");
        registByUnionApi.setDeviceCode(deviceCode);
        registByUnionApi.setChannelId(PreferenceUtil.readStringValue(context, "channelId"));
        registByUnionApi.setUsePl(2);
        registByUnionApi.setAppVersion(MineApplication.versionName);
        // Unlike LoginByUnionApi, this request also carries the phone name and captcha from the
        // returning screen.
        registByUnionApi.setUserName(userName);
        registByUnionApi.setCaptcha(captcha);
        HttpManager.getInstance().doHttpDeal(registByUnionApi);
    }

    private void LoginApi() {
        LoginApi loginApi = new LoginApi(new HttpOnNextListener<LoginInfo>() {
            @Override
            public void onNext(LoginInfo loginInfo) {
                PreferenceUtil.saveLongValue(BaseActivity.context, "userId", loginInfo.getId());
                PreferenceUtil.saveStringValue(BaseActivity.context, "sessionId", loginInfo.getSessionId());
                PreferenceUtil.saveStringValue(BaseActivity.context, "userName", loginInfo.getUserName());
                // loginName stores the typed phone text while userName keeps the server's name.
                // loginPass gets passHash of the password, whereas the server received plain MD5
                // of it.
                PreferenceUtil.saveStringValue(BaseActivity.context, "loginName", loginName.getText().toString());
                PreferenceUtil.saveStringValue(BaseActivity.context, "loginPass", passHash(loginPass.getText().toString()));
                update();
                UserInfoApi();
            }

        }, this);
        loginApi.setUserName(loginName.getText().toString());
        // The server receives the MD5 of the typed password as 32 uppercase hex characters.
        loginApi.setPassWord(MD5(loginPass.getText().toString()));
        loginApi.setDeviceSysVersion(Build.VERSION.RELEASE);
        loginApi.setDevice("android");
        loginApi.setDeviceCode(deviceCode);
        loginApi.setChannelId(PreferenceUtil.readStringValue(context, "channelId"));
        loginApi.setUsePl(2);
        loginApi.setAppVersion(MineApplication.versionName);
        HttpManager.getInstance().doHttpDeal(loginApi);
    }


    /**
     * Called only from the three success listeners, after the session id has been saved to
     * preferences. No fields are set on the request here.
     */
    private void UserInfoApi() {
        UserInfoApi userInfoApi = new UserInfoApi(new HttpOnNextListener<UserInfo>() {
            @Override
            public void onNext(UserInfo userInfo) {
                userInfoDb.saveUserInfo(userInfo);
                MineFrag.newInstance().updateUser();
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                setResult(1);
                finish();
            }

        }, this);
        HttpManager.getInstance().doHttpDeal(userInfoApi);
    }


    /**
     * Describe: 广播接收者，用来打开绑定手机界面~~~~
     */
    private class BindPhoneReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Opens the binding screen with LoginActivity as the caller; the received intent and
            // context are not read.
            BindPhoneActivity.forIntent(LoginActivity.this);
        }
    }

    /**
     * Describe: 计算字符串的MD5值，返回大写十六进制字符串
     */
    private static String MD5(String s) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6',
                '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            // getBytes uses the platform default charset, which on Android is UTF-8, so non-ASCII
            // passwords hash as their UTF-8 bytes.
            byte[] btInput = s.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            // Each digest byte becomes two characters, high nibble first, so the 16-byte MD5
            // digest yields 32 characters. The & 0xf after the shift matters because a negative
            // byte widens to a negative int. For example, 0xA3 becomes 0xFFFFFFA3, >>> 4 gives
            // 0x0FFFFFFA, and masking leaves 0xA, so the pair is "A3".
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            // Any failure is printed and turned into a null return rather than thrown. A null
            // input also lands here, because getBytes throws inside the try.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Describe: 本地保存的密码摘要，不存明文，也不同于登录时发送的MD5值~~~~
     */
    public static String passHash(String s) {
        // The inner MD5 yields 32 hex characters, the fixed prefix is put in front, and that
        // string is hashed again, giving another 32 uppercase hex characters.
        return MD5("easydian:" + MD5(s));
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void getPermissions() {
        // Below Android M the id is read at once. From M on, it is read here only if
        // READ_PHONE_STATE is already granted; otherwise the permission is requested with code
        // 0x7f and the id is read in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = new ArrayList<>();
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (permissionList.size() > 0) {
                requestPermissions(permissionList.toArray(new String[permissionList.size()]), 0x7f);
            } else {
                deviceCode = tm.getDeviceId();
            }
        } else {
            deviceCode = tm.getDeviceId();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode is not checked, so any permission result for this activity lands here. An
        // empty grantResults leaves allGranted true, but the explicit READ_PHONE_STATE check below
        // then returns before tm is used.
        boolean allGranted = true;
        for (int j = 0; j < grantResults.length; j++) {
            if (grantResults[j] == PackageManager.PERMISSION_DENIED)
                allGranted = false;
        }
        if (allGranted) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            deviceCode = tm.getDeviceId();
        } else {
            // After a denial, deviceCode stays empty and later requests send that empty value.
            SCToastUtil.showToast(context, "开通权限后，获取手机信息");
        }
    }
}
