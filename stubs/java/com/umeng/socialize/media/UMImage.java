// Stand-in for the share/sign-in library's image content (the real library needs the platforms'
// apps and servers).
package com.umeng.socialize.media;

import android.content.Context;

/**
 * An image given by URL or by drawable resource.
 */
public class UMImage {
    private final String url;
    private final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }
}
