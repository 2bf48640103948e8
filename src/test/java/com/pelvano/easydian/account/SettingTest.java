/*
 * Covers the settings screen for a logged-in user. An account is registered, the user logs in and
 * opens settings from the Mine tab, and the screen must show the app's version. The about and
 * contact rows must start the web screen with the right title and page. The password screen then
 * changes the password. Logging out through the confirm popup and handing the result back must
 * reset the header and clear the session, the user id and the local Realm record. Logging in with
 * the new password must then succeed.
 */
package com.pelvano.easydian.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pelvano.easydian.AppDriver;
import com.pelvano.easydian.R;
import com.pelvano.easydian.activity.PasswordActivity;
import com.pelvano.easydian.activity.SettingActivity;
import com.pelvano.easydian.activity.WebActivity;
import com.pelvano.easydian.app.MineApplication;
import com.pelvano.easydian.db.UserInfoDb;
import com.pelvano.ymhttp.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void settingsShowTheVersionOpenThePagesChangeThePasswordAndLogOut() throws Exception {
        AppDriver.server();
        AppDriver.grantPermissions();
        String phone = "13900006201";
        // register creates the account directly on the register screen; the login below uses the
        // same password.
        Screens.register(phone, "first1");
        Activity main = AppDriver.login(phone, "first1");
        Screens.click(main, R.id.sect_mine);
        Screens.click(main, R.id.mine_set);
        Activity setting = Screens.open(main, 5000);
        assertEquals(SettingActivity.class, setting.getClass());
        // A non-empty version rules out an empty label matching an empty versionName.
        assertFalse(MineApplication.versionName.isEmpty());
        assertEquals(MineApplication.versionName, ((TextView) setting.findViewById(R.id.version)).getText().toString());

        // pages[i] pairs with rows[i]: for example, about_relative must open 关于我们 at a URL ending
        // in Index_aboutus.
        String[][] pages = {{"关于我们", "Index_aboutus"}, {"联系我们", "Index_contactus"}};
        int[] rows = {R.id.about_relative, R.id.link_relative};
        for (int i = 0; i < rows.length; i++) {
            Screens.click(setting, rows[i]);
            // Only the intent is checked, so the web screen is never brought up.
            Intent web = shadowOf(setting).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(pages[i][0], web.getStringExtra("webTitle"));
            assertTrue(web.getStringExtra("webUrl").endsWith(pages[i][1]));
        }

        Screens.click(setting, R.id.modify_relative);
        Activity password = Screens.open(setting, 5000);
        assertEquals(PasswordActivity.class, password.getClass());
        Screens.type(password, R.id.old_pass_word, "first1");
        Screens.type(password, R.id.new_pass_word, "second2");
        Screens.type(password, R.id.re_new_pass_word, "second2");
        Screens.click(password, R.id.modify_pass);
        // The password screen closes on success, and its toast confirms the change.
        AppDriver.waitUntil(password::isFinishing, 10000);
        assertEquals("密码已修改", ShadowToast.getTextOfLatestToast());

        Screens.click(setting, R.id.exit_relative);
        // Runs the posted work so the confirm popup is showing before the latest popup window is
        // fetched.
        ShadowLooper.idleMainLooper();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sure).performClick();
        AppDriver.waitUntil(setting::isFinishing, 10000);
        // main resets its header only after it receives the settings screen's result.
        Screens.result(main, setting);
        assertEquals("点击登录", ((TextView) main.findViewById(R.id.mine_name)).getText().toString());
        assertEquals("", PreferenceUtil.readStringValue(main, "sessionId"));
        assertEquals(0, PreferenceUtil.readLongValue(main, "userId"));
        // Logging out also removes the user's row from the local Realm store.
        assertNull(new UserInfoDb(Realm.getDefaultInstance()).getUserInfo(phone));

        // Success here shows the server now accepts second2.
        AppDriver.login(phone, "second2");
        assertFalse(PreferenceUtil.readStringValue(main, "sessionId").isEmpty());
    }
}
