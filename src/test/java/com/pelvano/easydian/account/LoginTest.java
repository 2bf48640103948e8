/*
 * Logs in from the login screen against the stub server and checks what a login leaves behind: the
 * stored user id, session and name, the user record in Realm, the mine tab's name, phone and
 * avatar, the push client id the server received, and the password hash kept under loginPass. Main
 * is built first so its mine tab can show the logged-out label and later be seen to update. Bad
 * input is refused on the screen before any request, then a wrong password is refused by the
 * server, then the right one logs in.
 */
package com.pelvano.easydian.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.pelvano.easydian.AppDriver;
import com.pelvano.easydian.R;
import com.pelvano.easydian.activity.LoginActivity;
import com.pelvano.easydian.activity.MainActivity;
import com.pelvano.easydian.db.UserInfoDb;
import com.pelvano.easydian.entry.UserInfo;
import com.pelvano.ymhttp.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void phoneAndPasswordLogInAndTheMineTabShowsTheUser() throws Exception {
        AppDriver.server();
        AppDriver.resetStatics();
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().visible().get();
        // Idling lets the mine tab set its logged-out text before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("点击登录", ((TextView) main.findViewById(R.id.mine_name)).getText().toString());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().visible().get();
        EditText name = login.findViewById(R.id.login_name), pass = login.findViewById(R.id.login_pass);
        // Each row holds a phone, a password and the expected toast: an empty phone, a seven-digit
        // phone, then an empty password.
        String[][] bad = {{"", "123456", "请输入手机号"}, {"1380000", "123456", "手机号错误"}, {"13800000000", "", "请输入密码"}};
        for (String[] b : bad) {
            name.setText(b[0]);
            pass.setText(b[1]);
            Screens.click(login, R.id.login);
            ShadowLooper.idleMainLooper();
            assertEquals(b[2], ShadowToast.getTextOfLatestToast());
            // No dialog shown is taken to mean no request was sent.
            assertNull("nothing is sent", ShadowDialog.getLatestDialog());
        }

        // The phone from the last bad row stays in the field; only the password changes.
        pass.setText("654321");
        Screens.click(login, R.id.login);
        AppDriver.waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(login.isFinishing());

        pass.setText("123456");
        Screens.click(login, R.id.login);
        // A successful login finishes the login screen.
        AppDriver.waitUntil(login::isFinishing, 10000);
        assertTrue(PreferenceUtil.readLongValue(login, "userId") > 0);
        assertFalse(PreferenceUtil.readStringValue(login, "sessionId").isEmpty());
        assertEquals("13800000000", PreferenceUtil.readStringValue(login, "userName"));
        UserInfo info = new UserInfoDb(Realm.getDefaultInstance()).getUserInfo("13800000000");
        assertNotNull(info);
        assertEquals("测试用户", info.getNickName());
        // The main screen built before the login now shows the user without being rebuilt.
        assertEquals("测试用户", ((TextView) main.findViewById(R.id.mine_name)).getText().toString());
        assertEquals("13800000000", ((TextView) main.findViewById(R.id.mine_phone)).getText().toString());
        // The avatar is checked through the model Glide was given, not the pixels drawn.
        assertTrue(String.valueOf(Screens.glideModel(main.findViewById(R.id.mine_logo))).endsWith("user1_430X430.png"));
        // The client id that push handed over went to the server with the login.
        assertEquals(PushManager.getInstance().getClientid(main), StubServer.channelIdOf("13800000000"));
        // Only a hash of the password is kept, and the next login screen shows no password.
        assertEquals(LoginActivity.passHash("123456"), PreferenceUtil.readStringValue(login, "loginPass"));
        // A new login screen opens with an empty password field.
        login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().visible().get();
        assertEquals("", ((EditText) login.findViewById(R.id.login_pass)).getText().toString());
    }
}
