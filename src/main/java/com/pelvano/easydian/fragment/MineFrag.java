/*
 * Shows the signed-in user's avatar, nickname and phone on a profile screen, and routes taps on
 * its rows to settings, profile, addresses, web pages or the app store. updateUser reads the saved
 * user name from preferences, looks up the matching UserInfo through a Realm-backed UserInfoDb,
 * and fills the three bound views. It runs from init and again on every onResume, so returning
 * from login or settings shows current data. The cached userInfo then decides whether address and
 * profile taps go ahead or open login instead.
 */
package com.pelvano.easydian.fragment;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.easydian.R;
import com.pelvano.easydian.activity.AddressGroupActivity;
import com.pelvano.easydian.activity.LoginActivity;
import com.pelvano.easydian.activity.SettingActivity;
import com.pelvano.easydian.activity.UserActivity;
import com.pelvano.easydian.activity.WebActivity;
import com.pelvano.easydian.app.MineApplication;
import com.pelvano.easydian.db.UserInfoDb;
import com.pelvano.easydian.entry.UserInfo;
import com.pelvano.ymhttp.utils.GlideCircleTransform;
import com.pelvano.ymhttp.utils.PreferenceUtil;

import io.realm.Realm;

public class MineFrag extends BaseFragment {
    private static final String TAG = "MineFrag";
    /**
     * Holds the instance that newInstance hands out; onDestroy clears it only while it still
     * points at the instance being destroyed.
     */
    private static MineFrag fragment;
    @Bind(R.id.mine_logo)
    ImageView mineLogo;
    @Bind(R.id.mine_name)
    TextView mineName;
    @Bind(R.id.mine_phone)
    TextView minePhone;

    private UserInfo userInfo;
    private UserInfoDb userInfoDb;
    /**
     * Opened by the first updateUser through Realm.getDefaultInstance and closed in onDestroy.
     */
    private Realm realm;

    /**
     * Returns the same instance on every call after the first; a new one is made only while the
     * static field is null, as it is again once that instance is destroyed.
     */
    public static MineFrag newInstance() {
        if (fragment == null)
            fragment = new MineFrag();
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUser();
        // Analytics timing pairs onPageStart here with onPageEnd in onPause under the same TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fragment == this)
            fragment = null;
        if (realm != null)
            realm.close();
        realm = null;
        userInfoDb = null;
    }

    @Override
    public void init() {
        ViewGroup.LayoutParams layoutParams = mineLogo.getLayoutParams();//获取当前控件的布局对象
        // Width and height take the same fraction of MineApplication.W, so the avatar stays square
        // on any screen width; the int cast drops any part of a pixel.
        layoutParams.width = (int) (MineApplication.W * 0.18518518f);//设置当前控件布局的宽度
        layoutParams.height = (int) (MineApplication.W * 0.18518518f);//设置当前控件布局的高度
        mineLogo.setLayoutParams(layoutParams);//将设置好的布局参数应用到控件中
        updateUser();
    }

    public void updateUser() {
        // One UserInfoDb is kept until onDestroy closes its Realm; a call after that opens another.
        if (userInfoDb == null)
            userInfoDb = new UserInfoDb(realm = Realm.getDefaultInstance());
        if (userInfoDb == null)
            return;
        // A null result is treated as signed out, both by the lines below and by isLogin.
        userInfo = userInfoDb.getUserInfo(PreferenceUtil.readStringValue(activity, "userName"));
        // When signed out, the bundled default avatar is shown. Otherwise the head-logo URL has
        // its YM0000 text replaced before loading. Either image is cropped to a circle.
        Glide.with(activity).load(userInfo == null ? R.drawable.user_logo :
                userInfo.getHeadLogo().replace("YM0000", "430X430"))
                .transform(new GlideCircleTransform(activity)).into(mineLogo);
        mineName.setText(userInfo == null ? "点击登录" : userInfo.getNickName());
        minePhone.setText(userInfo == null ? "" : userInfo.getUserName());
    }

    @OnClick({R.id.addr_relative, R.id.join_relative, R.id.reScore, R.id.join_relative2, R.id.mine_set,
            R.id.mine_relative})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.join_relative2:
                WebActivity.forIntent(activity,
                        "https://api.ordering.example/edcapi/Index_openEDC",
                        "加入码点餐");
                break;
            case R.id.join_relative:
                WebActivity.forIntent(activity,
                        "https://api.ordering.example/edcapi/Index_joinUs",
                        "加盟合作");
                break;
            case R.id.addr_relative:
                if (isLogin())
                    AddressGroupActivity.forIntent(activity, "","",0);
                break;
            case R.id.mine_relative:
                if (isLogin())
                    UserActivity.forIntent(activity);
                break;
            case R.id.reScore:
                score();
                break;
            case R.id.mine_set:
                SettingActivity.forIntent(activity);
                break;
        }
    }

    private boolean isLogin() {
        // Uses the userInfo cached by the latest updateUser; when it is null, the login screen
        // opens and the caller skips its action.
        if (userInfo == null) {
            LoginActivity.forIntent(activity);
            return false;
        }
        return true;
    }

    private void score() {
        try {
            // A market: URI with this app's package name asks an installed store app to open this
            // app's listing.
            Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
            Intent goMarket = new Intent(new Intent(Intent.ACTION_VIEW, uri));
            goMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(goMarket);
        } catch (Exception e) {
            Log.e(TAG, "onCreate: ", e);
            Toast.makeText(getActivity(), "您的手机还没有安装任何安装安装应用市场", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.frag_mine;
    }
}
