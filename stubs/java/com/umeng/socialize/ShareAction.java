// Stand-in for the share/sign-in library's share builder (the real one hands the content to the
// platform's app): sharing hands the link to the platform's app as a send intent and calls the
// listener back with a result.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

/**
 * Builds one share; share() starts the platform's app with the link (ACTION_SEND, the link as
 * EXTRA_TEXT, the title as EXTRA_SUBJECT), then posts onStart and onResult to the callback, if any.
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private BaseMediaObject media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        final SHARE_MEDIA p = platform;
        final UMShareListener l = callback;
        if (media != null) {
            Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, media.getUrl()).putExtra(Intent.EXTRA_SUBJECT, media.getTitle());
            if (p == SHARE_MEDIA.ALIPAY) intent.setPackage("com.eg.android.AlipayGphone");
            else if (p == SHARE_MEDIA.WEIXIN) intent.setPackage("com.tencent.mm");
            else if (p == SHARE_MEDIA.QQ) intent.setPackage("com.tencent.mobileqq");
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // the platform's app is not installed
            }
        }
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onStart(p);
                    l.onResult(p);
                }
            });
        }
    }
}
