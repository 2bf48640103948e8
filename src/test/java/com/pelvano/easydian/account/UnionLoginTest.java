/*
 * Covers signing in with the WeChat button. On the first use, the identity has no phone, so the
 * login screen starts the bind screen. There the test proves a phone by SMS and submits, then
 * hands the result back to login. The account then holds that phone and takes the identity's
 * nickname on the Mine tab. A second sign-in with the same identity must finish the login screen
 * without starting any other screen.
 */
package com.pelvano.easydian.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pelvano.easydian.AppDriver;
import com.pelvano.easydian.R;
import com.pelvano.easydian.activity.BindPhoneActivity;
import com.pelvano.easydian.activity.LoginActivity;
import com.pelvano.easydian.activity.MainActivity;
import com.pelvano.ymhttp.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnionLoginTest {

    @Test
    public void unionSignInBindsAPhoneOnceThenLogsStraightIn() throws Exception {
        AppDriver.server();
        AppDriver.grantPermissions();
        AppDriver.resetStatics();
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().visible().get();
        String phone = "13900006101";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().visible().get();
        Screens.click(login, R.id.wx_login);
        // The bind screen may take longer to be started, so the wait is 10000 ms.
        Activity bind = Screens.open(login, 10000);
        assertEquals(BindPhoneActivity.class, bind.getClass());
        // The bind screen's code button is get_code, not code_btn.
        Screens.smsCode(bind, R.id.get_code, phone);
        Screens.click(bind, R.id.register);
        Screens.result(login, bind);
        AppDriver.waitUntil(login::isFinishing, 10000);
        // Stops the bind screen's countdown so it does not post into later tests.
        Screens.stopCountdowns();
        assertEquals(phone, PreferenceUtil.readStringValue(login, "userName"));
        // The new account takes the nickname of the platform's identity.
        assertEquals("weixin-test-user", ((TextView) main.findViewById(R.id.mine_name)).getText().toString());

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().visible().get();
        Screens.click(again, R.id.wx_login);
        AppDriver.waitUntil(again::isFinishing, 10000);
        // No launch shows the bound identity skips the bind screen.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals(phone, PreferenceUtil.readStringValue(again, "userName"));
    }
}
