/*
 * Shows a launch screen with a scaled logo and a countdown, then opens MainActivity. init sizes
 * the logo, builds a 4-second timer that updates the text once a second, and requests camera,
 * storage, location and phone-state permissions. The timer starts only from the permission-granted
 * callback; after a refusal it never starts. A tap on loading_time or the Back key cancels the
 * timer first, so onFinish cannot open MainActivity again later.
 */
package com.pelvano.easydian.activity;

import android.Manifest;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.pelvano.easydian.R;
import com.pelvano.easydian.app.MineApplication;

/**
 * 启动页
 */

public class LoadingActivity extends BaseActivity {

    @Bind(R.id.loading_logo)
    ImageView loadingLogo;
    @Bind(R.id.time)
    TextView time;

    @Override
    public void init() {

        // 启动图按屏幕尺寸缩放
        ViewGroup.LayoutParams layoutParams = loadingLogo.getLayoutParams();
        // Height is W times H over 1080. For example, W 1080 and H 1920 gives 1920.
        layoutParams.height = (int) (MineApplication.W * (MineApplication.H / 1080f));
        layoutParams.width = MineApplication.W;

        // Shown until the first tick replaces it.
        time.setText("3");

        loadingLogo.setLayoutParams(layoutParams);

        // 倒计时，每秒刷新一次
        timer = new CountDownTimer(finishTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 2999 ms left shows as 2.
                time.setText((millisUntilFinished / 1000) + "");
            }

            @Override
            public void onFinish() {
                timer.cancel();
                startActivity(new Intent(LoadingActivity.this, MainActivity.class));

                finish();
            }
        };

        getPermissions();
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("LoadingActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("LoadingActivity");
    }

    /**
     * Field initializers run at construction, so this is already 4000 when init builds the timer.
     */
    private long finishTime = 4000;
    private CountDownTimer timer;

    @Override
    public int getLayoutRes() {
        return R.layout.ac_loading;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The timer is created in init, so this key handler relies on init having run.
            timer.cancel();
            finish();
            return true;
        } else {
            return false;
        }
    }


    @OnClick(R.id.loading_time)
    public void onViewClicked() {
        // Cancelling first stops a later onFinish from opening MainActivity a second time.
        timer.cancel();
        MainActivity.forIntent(this);
        finish();
    }

    /**
     * 获取权限
     */
    private void getPermissions() {

        // Only hasPermission starts the countdown; noPermission takes no action, so the screen
        // stays open.
        performCodeWithPermission("码点餐请求照相机权限及定位权限", new PermissionCallback() {
                    @Override
                    public void hasPermission() {
                        timer.start();
                    }

                    @Override
                    public void noPermission() {

                    }
                }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }
}
