// Stand-in for the share/sign-in library's helpers (the real library needs the platforms' apps
// and servers).
package com.umeng.socialize.utils;

import android.app.Dialog;

/**
 * Dialog helpers.
 */
public class SocializeUtils {

    /** Dismisses the dialog if it is showing. */
    public static void safeCloseDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
