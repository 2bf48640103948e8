package com.pelvano.ymhttp;

import android.content.Context;

/**
 * Unit conversions for the screen's density.
 */
public class DisplayUtils {

    /**
     * dp to whole pixels, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
