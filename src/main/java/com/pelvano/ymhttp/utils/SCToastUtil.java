package com.pelvano.ymhttp.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts; a new toast replaces the one still showing.
 */
public class SCToastUtil {
    private static Toast toast;

    public static void showToast(Context context, String text) {
        if (toast != null) {
            toast.cancel();
        }
        Context appContext = context.getApplicationContext();
        toast = Toast.makeText(appContext != null ? appContext : context, text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
