/*
 * Shares a web link on a single chosen platform through the Umeng share SDK, with a title, a
 * description and a thumbnail taken from a drawable resource.
 */
package com.pelvano.easydian.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.SocializeUtils;

/**
 * umeng分享
 */

public class UmengUtil {
    public static void shareUrl(String url, String title, String content, int drawableRes, Activity activity, SHARE_MEDIA shareMedia) {
        final ProgressDialog dialog = new ProgressDialog(activity);
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(new UMImage(activity, drawableRes));  //缩略图
        web.setDescription(content);//描述

        // The platform's outcome arrives through the listener. Result, error and cancel all end
        // the same way, and onStart does nothing.
        new ShareAction(activity).withMedia(web).setPlatform(shareMedia)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // SocializeUtils.safeCloseDialog is given the dialog created at the top of
                        // shareUrl.
                        SocializeUtils.safeCloseDialog(dialog);
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        SocializeUtils.safeCloseDialog(dialog);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        SocializeUtils.safeCloseDialog(dialog);
                    }
                }).share();
    }
}
