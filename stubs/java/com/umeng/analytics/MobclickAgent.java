// Stand-in for the usage analytics library (it reports to its maker's servers): the calls the app
// makes, doing nothing.
package com.umeng.analytics;

import android.content.Context;

/**
 * Page and session statistics; nothing is recorded.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
