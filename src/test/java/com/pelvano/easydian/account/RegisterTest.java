/*
 * Checks account creation and password recovery end to end against the stub server. Registration
 * goes from the login screen through the captcha and SMS steps, and its result is handed back so
 * login finishes with the phone saved. A fresh login screen then runs the forgotten-password flow
 * for the same phone with a new password. That flow must leave the phone and the hash of the new
 * password stored. Countdown timers are stopped at the end, so they do not reach later tests.
 */
package com.pelvano.easydian.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pelvano.easydian.AppDriver;
import com.pelvano.easydian.R;
import com.pelvano.easydian.activity.LoginActivity;
import com.pelvano.easydian.activity.MainActivity;
import com.pelvano.easydian.activity.RegisterActivity;
import com.pelvano.ymhttp.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void registerThenForgetPasswordEachLogInWithTheNewPassword() throws Exception {
        AppDriver.server();
        AppDriver.resetStatics();
        Robolectric.buildActivity(MainActivity.class, new Intent()).setup().visible();
        String phone = "13900006001";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().visible().get();
        Screens.click(login, R.id.app_register);
        Activity register = Screens.open(login, 5000);
        assertEquals(RegisterActivity.class, register.getClass());
        assertEquals("注册", ((TextView) register.findViewById(R.id.title)).getText().toString());
        // smsCode solves the image captcha, requests the SMS code and types the code that arrives.
        Screens.smsCode(register, R.id.code_btn, phone);
        TextView codeBtn = register.findViewById(R.id.code_btn);
        assertFalse(codeBtn.isEnabled());
        // The regex accepts 170秒 through 179秒, so the countdown must have started and ticked down
        // no more than ten seconds.
        AppDriver.waitUntil(() -> codeBtn.getText().toString().matches("17\\d秒"), 5000);
        Screens.type(register, R.id.login_pass, "abc123");
        Screens.click(register, R.id.register);
        AppDriver.waitUntil(register::isFinishing, 10000);
        // Login finishes only after it receives the register screen's result.
        Screens.result(login, register);
        AppDriver.waitUntil(login::isFinishing, 10000);
        assertEquals(phone, PreferenceUtil.readStringValue(login, "userName"));

        login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().visible().get();
        // A new login screen shows that registering left no session stored.
        assertTrue(PreferenceUtil.readStringValue(login, "sessionId").isEmpty());
        Screens.click(login, R.id.forget_pass);
        Activity forget = Screens.open(login, 5000);
        assertEquals("忘记密码", ((TextView) forget.findViewById(R.id.title)).getText().toString());
        // The forgot-password screen uses the same ids for its phone, code, password and submit
        // controls as the register screen.
        Screens.smsCode(forget, R.id.code_btn, phone);
        Screens.type(forget, R.id.login_pass, "xyz789");
        Screens.click(forget, R.id.register);
        AppDriver.waitUntil(forget::isFinishing, 10000);
        Screens.result(login, forget);
        AppDriver.waitUntil(login::isFinishing, 10000);
        assertEquals(phone, PreferenceUtil.readStringValue(login, "userName"));
        // The stored password is compared with LoginActivity.passHash of the new password, not
        // with the plain text.
        assertEquals(LoginActivity.passHash("xyz789"), PreferenceUtil.readStringValue(login, "loginPass"));
        // Clears the timers from both smsCode calls, which would otherwise keep posting to the
        // main looper.
        Screens.stopCountdowns();
    }
}
