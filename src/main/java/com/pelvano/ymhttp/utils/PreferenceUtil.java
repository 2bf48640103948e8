package com.pelvano.ymhttp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and saves single values in the app's "config" SharedPreferences file.
 */
public class PreferenceUtil {
    /** Name of the SharedPreferences file. */
    private static final String FILE_NAME = "config";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The saved string, or "" when none is saved.
     */
    public static String readStringValue(Context context, String key) {
        return readStringValue(context, key, "");
    }

    /**
     * The saved string, or defValue when none is saved.
     */
    public static String readStringValue(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void saveStringValue(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * The saved long, or 0 when none is saved.
     */
    public static long readLongValue(Context context, String key) {
        return getPreferences(context).getLong(key, 0L);
    }

    public static void saveLongValue(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }
}
