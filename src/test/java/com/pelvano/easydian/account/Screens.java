package com.pelvano.easydian.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.pelvano.easydian.AppDriver;
import com.pelvano.easydian.R;

import org.robolectric.Robolectric;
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

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The activity that from started last, brought up; its intent is left for result(). */
    static Activity open(Activity from, long millis) throws Exception {
        AppDriver.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null, millis);
        Intent intent = shadowOf(from).peekNextStartedActivity();
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().visible().get();
    }

    /** Hands the result that child finished with back to from, which started it. */
    static void result(Activity from, Activity child) {
        Intent started = shadowOf(from).getNextStartedActivity();
        shadowOf(from).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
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
        a.findViewById(buttonId).performClick();
        AppDriver.waitUntil(() -> "短信发送成功，请注意查看信息！".equals(ShadowToast.getTextOfLatestToast()), 10000);
        String code = StubServer.lastSmsCode(phone);
        type(a, R.id.login_code, code);
        return code;
    }

    private static Object modelOf(Activity a) {
        try {
            return glideModel(a.findViewById(R.id.captcha));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
