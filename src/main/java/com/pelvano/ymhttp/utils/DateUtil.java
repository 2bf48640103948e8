package com.pelvano.ymhttp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting.
 */
public class DateUtil {

    /**
     * The current time in the given SimpleDateFormat pattern, e.g. "yyyy-MM-dd HH:mm:ss".
     */
    public static String getNow(String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }
}
