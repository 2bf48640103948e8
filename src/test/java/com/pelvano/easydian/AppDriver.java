package com.pelvano.easydian;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvano.easydian.activity.LoginActivity;
import com.pelvano.easydian.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a user would under Robolectric: the stub server, permissions, screens, waits. */
public final class AppDriver {
    private AppDriver() {
    }

    /** Starts the stub server once per JVM and points the app's setting at it. */
    public static String server() {
        return StubServer.startLocal();
    }

    /** The user grants every permission the manifest asks for. */
    public static void grantPermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
    }

    /** Runs the main looper (and its clock) until the condition holds, while the server answers on its threads. */
    public static void waitUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /** Waits for the activity to start another one, then brings that one up. */
    public static Activity next(Activity from, long millis) throws Exception {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null, millis);
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().visible().get();
    }

    /** A tap on the view, with the main looper run before and after, as between a user's taps. */
    public static void tap(View v) {
        if (v == null) throw new AssertionError("no such view");
        ShadowLooper.idleMainLooper();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A finger's touch at the middle of the view, sent through its window: what lies on top there takes it. */
    public static void touch(View v) {
        ShadowLooper.idleMainLooper();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** All visible text under the view. */
    public static String text(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** Opens MainActivity and logs the seeded user in through the login screen above it; returns MainActivity. */
    public static Activity login() throws Exception {
        return login("13800000000", "123456");
    }

    public static Activity login(String phone, String password) throws Exception {
        server();
        resetStatics();
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().visible().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().visible().get();
        ((EditText) login.findViewById(R.id.login_name)).setText(phone);
        ((EditText) login.findViewById(R.id.login_pass)).setText(password);
        login.findViewById(R.id.login).performClick();
        waitUntil(login::isFinishing, 10000);
        return main;
    }

    /**
     * Clears what the app keeps in statics from one screen to the next, as a fresh start would: the
     * fragments MainActivity caches, and SMS countdowns left running by closed screens.
     */
    public static void resetStatics() throws Exception {
        for (String name : new String[]{"HomeFrag", "OrderListFrag", "MineFrag", "OrderFrag"}) {
            java.lang.reflect.Field f = Class.forName("com.pelvano.easydian.fragment." + name).getDeclaredField("fragment");
            f.setAccessible(true);
            f.set(null, null);
        }
        java.lang.reflect.Field running = Class.forName("com.pelvano.easydian.views.TimeButton").getDeclaredField("RUNNING");
        running.setAccessible(true);
        ((android.util.SparseArray<?>) running.get(null)).clear();
    }
}
