package com.pelvano.easydian.address;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelvano.easydian.AppDriver;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Small steps the address, map and album tests share. */
final class Screens {
    private Screens() {
    }

    /** Brings up the activity that from started; the started intent is kept for the result. */
    static Activity open(Activity from, Intent[] started) throws Exception {
        AppDriver.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 10000);
        Intent intent = shadowOf(from).getNextStartedActivity();
        started[0] = intent;
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().visible().get();
    }

    /** Waits for child to finish and hands its result back to from, as the system would. */
    static void back(Activity from, Intent started, Activity child) {
        AppDriver.waitUntil(child::isFinishing, 10000);
        shadowOf(from).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppDriver.waitUntil(() -> true, 0);
    }

    /** The row of the list showing text, once it is there. */
    static View row(RecyclerView list, String text) {
        View[] found = new View[1];
        AppDriver.waitUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppDriver.text(list.getChildAt(i)).contains(text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        }, 10000);
        return found[0];
    }

    /** The view with this id inside the row. */
    static View in(View row, int id) {
        return ((ViewGroup) row).findViewById(id);
    }
}
