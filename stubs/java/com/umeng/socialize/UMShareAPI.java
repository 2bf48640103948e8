// Stand-in for the share/sign-in library (the real one needs the platforms' apps and servers):
// sign-in answers a test identity for the platform, without network.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Sign-in with a platform. getPlatformInfo posts onStart and then onComplete with action 2 and a
 * test identity, e.g. for QQ: openid "qq-test-openid", unionid "qq-test-unionid", screen_name
 * "qq-test-user", gender "男".
 */
public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        String p = platform.name().toLowerCase(Locale.ROOT);
        final Map<String, String> data = new HashMap<>();
        data.put("openid", p + "-test-openid");
        data.put("unionid", p + "-test-unionid");
        data.put("uid", p + "-test-uid");
        data.put("name", p + "-test-user");
        data.put("screen_name", p + "-test-user");
        data.put("iconurl", "https://img.example/" + p + "-test-user.png");
        data.put("profile_image_url", "https://img.example/" + p + "-test-user.png");
        data.put("gender", "男");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, 2, data);
            }
        });
    }

    /** Nothing is waiting on another app here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
