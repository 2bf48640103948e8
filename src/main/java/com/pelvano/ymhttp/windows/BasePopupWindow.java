package com.pelvano.ymhttp.windows;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup window over an activity. It starts full-screen, focusable and dismissed by a touch
 * outside; subclasses set their content and show it. backgroundAlpha dims the activity behind,
 * and dismissing restores it.
 */
public class BasePopupWindow extends PopupWindow {
    private final Activity activity;
    private boolean dimmed;

    public BasePopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * Sets the alpha of the activity's window behind the popup, from 0 (hidden) to 1 (normal).
     */
    public void backgroundAlpha(float bgAlpha) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
        dimmed = bgAlpha != 1f;
    }

    /**
     * Closes the popup and undoes any dimming.
     */
    @Override
    public void dismiss() {
        if (dimmed) {
            backgroundAlpha(1f);
        }
        super.dismiss();
    }
}
