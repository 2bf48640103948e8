package com.pelvano.easydian.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.pelvano.easydian.AppDriver;
import com.pelvano.easydian.R;
import com.pelvano.easydian.views.TimeButton;
import com.pelvano.easydian.activity.RegisterActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Steps of the account screens that several tests take. */
final class Screens {
    private Screens() {
    }

    /** What Glide was last asked to load into the view. */
    static Object glideModel(View view) throws Exception {
        Object request = view.getTag();
        if (request == null) return null;
        java.lang.reflect.Field f = request.getClass().getDeclaredField("model");
        f.setAccessible(true);
        return f.get(request);
    }

    /** A tap on the view: clicks come apart in time, as the app's click debouncing expects. */
    static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    static void click(View root, int id) {
        AppDriver.tap(root.findViewById(id));
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static final java.util.Map<Activity, Intent> OPENED = new java.util.WeakHashMap<>();

    /** The next activity of the app that from starts, brought up; earlier starts of other kinds are passed over. */
    static Activity open(Activity from, long millis) throws Exception {
        Intent[] found = new Intent[1];
        AppDriver.waitUntil(() -> {
            Intent i;
            while (found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null) found[0] = i;
            }
            return found[0] != null;
        }, millis);
        Class<? extends Activity> cls = Class.forName(found[0].getComponent().getClassName()).asSubclass(Activity.class);
        Activity child = Robolectric.buildActivity(cls, found[0]).setup().visible().get();
        OPENED.put(child, found[0]);
        return child;
    }

    /** Hands the result that child finished with back to from, which started it. */
    static void result(Activity from, Activity child) {
        shadowOf(from).receiveResult(OPENED.get(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Registers phone with password on the register screen. */
    static void register(String phone, String password) throws Exception {
        AppDriver.resetStatics();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("isForget", false);
        Activity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().visible().get();
        smsCode(register, R.id.code_btn, phone);
        type(register, R.id.login_pass, password);
        click(register, R.id.register);
        AppDriver.waitUntil(register::isFinishing, 10000);
        stopCountdowns();
    }

    /**
     * Reads the image captcha off the screen, types it with the phone, asks for the SMS code with the
     * button and types the code that arrives; returns it.
     */
    static String smsCode(Activity a, int buttonId, String phone) throws Exception {
        AppDriver.waitUntil(() -> modelOf(a) != null, 10000);
        String url = String.valueOf(modelOf(a));
        String token = url.substring(url.lastIndexOf('/') + 1, url.length() - 4);
        type(a, R.id.login_name, phone);
        type(a, R.id.image_number, StubServer.imageCaptchaCode(token));
        ShadowToast.reset();
        click(a, buttonId);
        COUNTING.add(a.findViewById(buttonId));
        AppDriver.waitUntil(() -> "短信发送成功，请注意查看信息！".equals(ShadowToast.getTextOfLatestToast()), 10000);
        String code = StubServer.lastSmsCode(phone);
        type(a, R.id.login_code, code);
        return code;
    }

    private static final java.util.List<TimeButton> COUNTING = new java.util.ArrayList<>();

    /**
     * Stops the SMS countdowns started by smsCode: a closed screen's timer would otherwise go on
     * posting to the main looper into the next test (Robolectric does not detach finished screens).
     */
    static void stopCountdowns() {
        for (TimeButton b : COUNTING) b.clearTimer();
        COUNTING.clear();
    }

    private static Object modelOf(Activity a) {
        try {
            return glideModel(a.findViewById(R.id.captcha));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
