/*
 * Base for the app's activities. onCreate inflates the layout named by getLayoutRes, binds the
 * annotated views, records the activity in the shared static context and reloads the user's ids
 * from preferences. Only then does it call init, so subclasses can already use their bound views
 * there. Static helpers build image files, random names and price text using that shared context.
 * performCodeWithPermission runs a callback at once when the permissions are already held, or else
 * requests them, sometimes after an explanation dialog, and onRequestPermissionsResult later calls
 * the stored callback and drops it.
 */
package com.pelvano.easydian.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.R;
import com.pelvano.ymhttp.DisplayUtils;
import com.pelvano.ymhttp.utils.PreferenceUtil;
import com.pelvano.ymhttp.utils.SCToastUtil;
import com.pelvano.ymhttp.utils.ViewHolder;

import java.io.File;
import java.util.Random;

/**
 * activity基类
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    /**
     * Holds the most recently created activity and is read by the static helpers and toasts; it
     * changes whenever another BaseActivity is created.
     */
    public static Context context;
    /**
     * These ids are refreshed from preferences by update, on each activity creation or whenever it
     * is called directly.
     */
    public static long cityId;
    public static long userId;
    public static String sessionId;

    /**
     * Callback waiting for a permission answer; it is cleared after it runs, so it fires at most
     * once per request.
     */
    private PermissionCallback permissionCallback;
    /**
     * Fixed request code that lets onRequestPermissionsResult tell these requests apart from
     * others.
     */
    private int permissionRequestCode = 88;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
        ButterKnife.bind(this);
        // Set before update, which reads preferences through this context.
        context = this;
        update();
        init();
    }

    public abstract int getLayoutRes();

    public abstract void init();

    /**
     * 更新用户数据
     */
    public static void update() {
        userId = PreferenceUtil.readLongValue(context, "userId");
        sessionId = PreferenceUtil.readStringValue(context, "sessionId");
        cityId = PreferenceUtil.readLongValue(context, "cityId");
    }


    /**
     * 返回
     *
     * @param view v
     */
    public void back(View view) {
        finish();
    }

    /**
     * 拨打电话
     *
     * @param tel 电话号码
     */
    public void sendTel(String tel) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        // A number without "tel" gets the scheme added, so 12345 becomes tel:12345; a string that
        // already contains it is used as is.
        if (!tel.contains("tel")) {
            tel = "tel:" + tel;
        }
        try {
            intent.setData(Uri.parse(tel));
            // startActivity throws when no app can handle the intent, and that is reported with a
            // toast.
            startActivity(intent);
        } catch (Exception e) {
            SCToastUtil.showToast(context, "电话号码错误 !");
        }
    }

    /**
     * 打开网页链接
     *
     * @param url url
     */
    public void sendUrl(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Any value starting with "http", including https, is left unchanged.
        if (!url.startsWith("http")) {
            url = "http://" + url;
        }
        try {
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            // Parse or start failures both end here and show the same toast.
            SCToastUtil.showToast(context, "无法打开链接 !");
        }
    }

    /**
     * 货币符号
     *
     * @param price price货币
     */
    public static SpannableString getStrPrice(Context context, float price) {
        // Joining the float to the string gives text like ¥12.5, or ¥12.0 for a whole price.
        String prices = "¥" + price;
        SpannableString ss = new SpannableString(prices);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DisplayUtils.dip2px(context, 11));
        // Only the range 0 to 1, the currency sign, gets the 11 dp size converted to pixels; the
        // digits keep the view's own size.
        ss.setSpan(sizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ss;
    }

    /**
     * 获取图片文件
     */
    public static File getImageFile() {
        File filesDir = context.getFilesDir();
        File tempDir = new File(filesDir, "images");
        if (!tempDir.exists()) {
            // Created on first use inside the app's private files folder.
            tempDir.mkdirs();
        }
        // Each call draws a new random 15-character name, so repeated calls give different paths;
        // the file itself is not created here.
        return new File(tempDir, randomString(15) + ".jpg");
    }

    /**
     * 生成随机字符串
     *
     * @param length 长度
     * @return 随机字符串
     */
    public static String randomString(int length) {
        if (length < 1) {
            // Zero or negative lengths return null rather than an empty string.
            return null;
        }
        Random r = new Random();
        // The digits appear twice among these 72 characters, so each digit is drawn with chance
        // 2/72 and each letter with 1/72.
        char[] ch = "0123456789abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
        char[] chl = new char[length];

        for (int i1 = 0; i1 < chl.length; i1++) {
            chl[i1] = ch[r.nextInt(ch.length)];
        }
        return new String(chl);
    }

    /**
     * 安全执行代码
     *
     * @param requiredPermissions 所需要申请的权限
     * @param callback            callback
     */
    public void performCodeWithPermission(@NonNull String message, final PermissionCallback callback, @NonNull String... requiredPermissions) {
        // With no permissions nothing happens and the callback is never called.
        if (null == requiredPermissions || requiredPermissions.length == 0) {
            return;
        }
        this.permissionCallback = callback;
        // Below Android M permissions are granted at install, so the callback runs at once there
        // as well as when all are already granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkPermissionGranted(requiredPermissions)) {
            if (permissionCallback != null) {
                permissionCallback.hasPermission();
                permissionCallback = null;
            }
        } else {
            requestPermission(message, permissionRequestCode, requiredPermissions);
        }

    }

    /**
     * 检查权限是否全部已授予
     *
     * @param permissions 多权限
     */
    private boolean checkPermissionGranted(String[] permissions) {
        for (String permission : permissions) {
            // Stops at the first permission that is not granted.
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void requestPermission(String message, final int requestCode, final String[] permissions) {
        // When any permission needs an explanation, the message is shown first and the request is
        // sent only if the user confirms. Cancelling sends no request and leaves the callback
        // stored without calling it.
        if (shouldShowRequestPermissionRationale(permissions)) {
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            final View dialogView = getLayoutInflater().inflate(R.layout.pws_perform, null);
            dialog.setView(dialogView, 0, 0, 0, 0);
            dialog.show();
            int width = getWindowManager().getDefaultDisplay().getWidth();
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            // The dialog takes five sixths of the screen width, e.g. 1080 - 180 = 900 px on a 1080
            // px wide screen.
            attributes.width = width - width / 6;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(attributes);
            TextView mContent = ViewHolder.get(dialogView, R.id.perform_content);
            TextView mSure = ViewHolder.get(dialogView, R.id.sure);
            TextView mCancel = ViewHolder.get(dialogView, R.id.cancel);
            mContent.setText(message);
            mSure.setOnClickListener((View v) -> {
                ActivityCompat.requestPermissions(BaseActivity.this, permissions, requestCode);
                dialog.dismiss();
            });
            mCancel.setOnClickListener((View v) -> {
                dialog.dismiss();
            });
        } else {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    private boolean shouldShowRequestPermissionRationale(String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Other request codes go to the superclass unchanged.
        if (requestCode == permissionRequestCode) {
            if (verifyPermissions(grantResults)) {
                if (permissionCallback != null) {
                    permissionCallback.hasPermission();
                    permissionCallback = null;
                }
            } else {
                // The denial toast appears even when no callback is waiting.
                SCToastUtil.showToast(context, "暂无权限执行相关操作！");
                if (permissionCallback != null) {
                    permissionCallback.noPermission();
                    permissionCallback = null;
                }
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Check that all given permissions have been granted by verifying that each entry in the
     * given array is of the value {@link PackageManager#PERMISSION_GRANTED}.
     */
    public boolean verifyPermissions(int[] grantResults) {
        // At least one result must be checked.
        if (grantResults.length < 1) {
            return false;
        }

        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Exactly one method runs for each answered request: hasPermission when every result is
     * granted, and noPermission when any is denied or the result array is empty.
     */
    public interface PermissionCallback {
        void hasPermission();

        void noPermission();
    }
}
